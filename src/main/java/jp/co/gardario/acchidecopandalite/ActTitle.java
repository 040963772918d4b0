/*
 * Title screen activity. On creation it sends one request through ProRunCheck and may open an
 * announcement page depending on the reply. It then builds the Japanese layout or the English one
 * and wires five buttons in each. Start opens ActGame and collection opens ActDecome. The others
 * open a web page, share a fixed plain-text message, or open the live wallpaper picker.
 */
package jp.co.gardario.acchidecopandalite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class ActTitle extends Activity {

	private ProRunCheck proRunCheck;
	/**
	 * The reply to a request for scriptURL decides which of the two announcement pages below, if
	 * either, is opened.
	 */
	private String scriptURL = "http://www.app-publisher.example/appsys/acchidecopandalite/d001.php";
	private String announceURL = "http://www.app-publisher.example/appsys/acchidecopandalite/001.html";
	private String announcemesURL = "http://www.app-publisher.example/appsys/acchidecopandalite/002.html";
	
	private String fullURL = "http://www.app-publisher.example/acchidecopanda/full.php";

	private String neruURL = "http://www.app-publisher.example/acchidecopanda/neru.php";

    @Override
    protected void onResume() {
    	super.onResume();
    	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
       try{
        	proRunCheck = new ProRunCheck();
        	// doGet returns its reply before any layout is set. Any exception from the check or
        	// the comparisons is caught below and ignored, so the title screen is built either
        	// way.
        	String checkFlag = proRunCheck.doGet(scriptURL);
        	// A reply of NG opens the first announcement page and finishes this activity. A reply
        	// of Mes opens the second page and leaves the title screen in place. Any other reply
        	// opens nothing.
        	if(checkFlag.equals("NG")){
        		//ここで飛ぶ
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(announceURL));
            	startActivity(intent);
        		finish();
        	}
        	else if (checkFlag.equals("Mes")){
        		//ここで飛ぶ
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(announcemesURL));
            	startActivity(intent);
        	}
       }catch (Exception e) {
       } 
	
       // Android requires requestWindowFeature before setContentView and throws if content has
       // already been added, so this call must stay ahead of both layout branches.
       requestWindowFeature(Window.FEATURE_NO_TITLE);	
       Locale loc = Locale.getDefault();
       // This is an exact match on language ja and country JP, so a device set to Japanese with no
       // country or another country gets the English layout.
       if (loc.equals(Locale.JAPAN)){

        setContentView(R.layout.act_title);
        
		TextView textview2 = (TextView)findViewById(R.id.textview2);
		textview2.setText("シエスターズコレクション");

        // Start and collection open their activities without finishing this one, so the title
        // stays on the back stack beneath them.
        Button btnStart = ( Button ) findViewById( R.id.button_start );
		btnStart.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
				
				Intent  i = new Intent( ActTitle.this, ActGame.class );
				ActTitle.this.startActivity( i );			
			}
		});
        
        Button btncollection = ( Button ) findViewById( R.id.button_collection );
		btncollection.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
		
				Intent  ii = new Intent( ActTitle.this, ActDecome.class );
				ActTitle.this.startActivity( ii );			
			}
		});
		
		      // Opens fullURL in whatever app handles ACTION_VIEW for the link.
		      Button btnt = ( Button ) findViewById( R.id.button_full );
				btnt.setOnClickListener( new OnClickListener(){
				    
					@Override
					public void onClick( View v ){
				
				        Uri uri = Uri.parse(fullURL);
				        Intent ii = new Intent(Intent.ACTION_VIEW, uri);
				        startActivity(ii);				
					}
				});

		Button btnmail = ( Button ) findViewById( R.id.button_share );
		btnmail.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
			
				// ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
				// The subject and body are fixed strings.
				Intent iii = new Intent(Intent.ACTION_SEND);
				iii.setType("text/plain");	
				//メールの件名
				iii.putExtra(Intent.EXTRA_SUBJECT, "無料ゲーム シエスターズコレクション");	
				//メールの本文
				iii.putExtra(Intent.EXTRA_TEXT, "無料ゲーム シエスターズコレクション http://play.google.com/store/apps/details?id=jp.co.gardario.acchidecopandalite"); 

				startActivity(iii);			
			}
		});		
		Button btnw = ( Button ) findViewById( R.id.button_wallp);
		btnw.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
			
				 // Opens the system live wallpaper picker rather than setting a wallpaper
				 // directly.
				 Intent wallp = new Intent();
				 wallp.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				 startActivity(wallp);
			}
		});
    
       }
       else
       {
    	   //英語版
          setContentView(R.layout.act_title_en);

          // Mirrors the Japanese branch with the _en view ids and English share text, but leaves
          // the title text as the layout defines it.
          Button btnStart_en = ( Button ) findViewById( R.id.button_start_en );
          btnStart_en.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
				
				Intent  i_en = new Intent( ActTitle.this, ActGame.class );
				ActTitle.this.startActivity( i_en );			
			}
		});

          Button btncollection_en = ( Button ) findViewById( R.id.button_collection_en );
          btncollection_en.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
		
				Intent  ii_en = new Intent( ActTitle.this, ActDecome.class );
				ActTitle.this.startActivity( ii_en );			
			}
		});

   	      Button btnt = ( Button ) findViewById( R.id.button_full_en );
			btnt.setOnClickListener( new OnClickListener(){
			    
				@Override
				public void onClick( View v ){
			
			        Uri uri = Uri.parse(fullURL);
			        Intent ii = new Intent(Intent.ACTION_VIEW, uri);
			        startActivity(ii);				
				}
			});


		Button btnmail = ( Button ) findViewById( R.id.button_share_en );
		btnmail.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
			
				Intent iii = new Intent(Intent.ACTION_SEND);
				iii.setType("text/plain");	
				//メールの件名
				iii.putExtra(Intent.EXTRA_SUBJECT, "FreeGame SleepyAnimals!");	
				//メールの本文
				iii.putExtra(Intent.EXTRA_TEXT, "SleepyAnimals FreeGame!  http://play.google.com/store/apps/details?id=jp.co.gardario.acchidecopandalite"); 

				startActivity(iii);			
			}
		});		

		Button btnwallp_en = ( Button ) findViewById( R.id.button_wallp_en);
		btnwallp_en.setOnClickListener( new OnClickListener(){
		    
			@Override
			public void onClick( View v ){
			
				 Intent wallp = new Intent();
				 wallp.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				 startActivity(wallp);
			}
		});    	  	   
       }
	}
}
