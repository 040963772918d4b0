/*
 * Downloads a text file on an AsyncTask worker thread and splits it into lines. The lines, or null
 * on any failure, are handed to ActGame.setGameMessages on the UI thread. fetchSource reads the
 * body, fetchMessage splits it, and onPostExecute delivers it.
 */
package jp.co.gardario.acchidecopandalite;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class GameMessageWorker extends AsyncTask<Void, Void, String[]> {
	private final ActGame actGame;
	private final String sourceURL;

	private String fetchSource() {
		String source = null;
		InputStreamReader r = null;
		try {
			URL url = new URL(sourceURL);
			URLConnection conn = url.openConnection();
			// Connect and read each get 5000 ms. A timeout throws into the catch and leaves source
			// null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			r = new InputStreamReader(in);
			BufferedReader buf = new BufferedReader(r);
			StringBuilder b = new StringBuilder();
			while (true) {
				String line = buf.readLine();
				if (line == null) break;
				// readLine drops line endings, so each line is rejoined with \n: a body of a\r\nb
				// becomes a\nb\n.
				b.append(line).append("\n");
			}
			r.close();
			source = b.toString();
		} catch (Exception e) {
			// A failed read still closes the stream, which releases the connection.
			try { if (r != null) r.close(); } catch (Exception e2) { }
		}
		
		// BOMコードを消しとく
		try {
			// After a failed fetch, source is null and this call throws into the empty catch, so
			// null is returned. An empty body is also turned into null.
			if (source.length() > 0) {
				byte[] bytes = source.getBytes("UTF-8");
				if (bytes.length >= 3) {
					// U+FEFF encodes to three bytes in UTF-8, and when those bytes lead the text
					// they are cut off.
					byte[] bom = "\uFEFF".getBytes("UTF-8");
					if (bytes[0] == bom[0] && bytes[1] == bom[1] && bytes[2] == bom[2]) {
						source = new String(bytes, 3, bytes.length - 3, "UTF-8");
					}
				}
			} else {
				source = null;
			}
		} catch (Exception e) {
		}
		return source;
	}
	
	private String[] fetchMessage() {
		String source = fetchSource();
		if (source == null) return null;
		
		// Splits on any of the three line endings. Trailing empty strings are dropped, so a body
		// made only of newlines yields an empty array, which becomes null.
		String[] messages = source.split("\r\n|\n|\r");
		if (messages.length < 1) messages = null;
		return messages;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		return fetchMessage();
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		// Runs on the UI thread, and result may be null.
		actGame.setGameMessages(result);
		super.onPostExecute(result);
	}

	public GameMessageWorker(final String sourceURL, ActGame actGame) {
		this.actGame = actGame;
		this.sourceURL = sourceURL;
	}
}
