/*
 * Holds the shared touch receiver. reset swaps in a new instance, so any code still holding the
 * old reference keeps the old receiver.
 */
package jp.co.gardario.acchidecopandalite;

public class ParamCommon {
	// タッチレシーバ
	public CTouchReceiver touchReceiver = new CTouchReceiver();
	
	
	// リセットする。
	public void reset() {
		this.touchReceiver = new CTouchReceiver();
	}

}
