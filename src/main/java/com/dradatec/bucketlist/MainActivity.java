/*
 * Shows a scrollable list of 100 challenge texts, taken from string resources "defi1" to
 * "defi100", each with a check button whose solved state is kept in the default SharedPreferences
 * under "resolu1" to "resolu100". onCreate loads the texts, then the solved flags, and then builds
 * one row per text. It then wires four background buttons and loads an ad. Tapping a row's text,
 * its inner scroll view or its check button flips that row's flag, commits it, and reloads the
 * whole flag list. Row index i (from 0) always maps to key number i+1.
 */
package com.dradatec.bucketlist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends Activity {
	
	LinearLayout header,footer,back;
	int width,height;
	/**
	 * Index i of defis, resolus and checks all describe the same row.
	 */
	ArrayList<String> defis;
	ArrayList<Boolean> resolus;
	ArrayList<Button> checks;
	LinearLayout layoutListe;
	/**
	 * Static, so it is shared by every instance; onCreate reassigns it each time.
	 */
	static SharedPreferences preferences;
	ScrollView scroll;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		layoutListe= (LinearLayout)findViewById(R.id.layoutListe);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        header = (LinearLayout) findViewById(R.id.header);
        footer = (LinearLayout) findViewById(R.id.footer);
        back = (LinearLayout) findViewById(R.id.back);
        scroll = (ScrollView) findViewById(R.id.parentScrollView);
        
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		
		defis=new ArrayList<String>();
		resolus=new ArrayList<Boolean>();
		checks=new ArrayList<Button>();
		// Order matters: remplirViewListe calls ajouterItem, which reads both defis and
		// resolus.get(i), so both lists must be filled before it.
		remplirListeDefis();
		remplirListeResolus();
		remplirViewListe();
		ajouterListenerBoutonsArrierePlan();
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);  
		
		
	}

	/**
	 * Looks up buttons "boutonFeuille1" to "boutonFeuille4" by resource name. Each listener
	 * captures its own copy of the loop value in numero, so button 3 calls changerBackground(3).
	 */
	private void ajouterListenerBoutonsArrierePlan() {
		//pour chaque bouton
		for(int i = 1;i<5;i++)
		{
			//wanna know id de la view?
			String sBouton = "boutonFeuille"+i;
			int resID = getResources().getIdentifier(sBouton, "id", this.getPackageName()); 
			
			Button bouton = (Button) findViewById(resID);
			final int numero = i;
			bouton.setOnClickListener(new View.OnClickListener() {
		  		public void onClick(View view) {
		  			changerBackground(numero);
		  		}
			});
		}
	}

	/**
	 * Resolves a drawable by built name, for example 2 gives "blocnote2", and sets it as the
	 * background of back.
	 */
	public void changerBackground(int i) {
		String sBlocnote = "blocnote"+i;
		int resID = getResources().getIdentifier(sBlocnote, "drawable", this.getPackageName()); 
		
		back.setBackgroundResource(resID);
	}

	private void remplirViewListe() {
		// The loop runs from 1, so it passes i-1 to give rows the indices 0 to size-1.
		for(int i =1;i<=defis.size();i++)
		{
			ajouterItem(defis.get(i-1),i-1);
		}		
	}
	
	private void remplirListeResolus()
	{
		// Replaces the list with a fresh read instead of changing one entry; click handlers call
		// this after committing so that later taps read the new flags. A missing key reads as
		// false.
		resolus = new ArrayList<Boolean>();
		for(int i = 1;i<=100;i++)
		{
			boolean r = preferences.getBoolean("resolu"+i, false);
			resolus.add(r);
		}
	}
	private void remplirListeDefis() {
		for(int i = 1;i<=100;i++)
		{
			//wanna know id de la view?
			String sDefi = "defi"+i;
			// getString fails with Resources.NotFoundException if any of the 100 names has no
			// string resource.
			int resID = getResources().getIdentifier(sDefi, "string", this.getPackageName()); 
			
			String retour = getResources().getString(resID);
			
			defis.add(retour);
		}		
	}

	/**
	 * Adds a separator, then a horizontal row holding the check button and a ScrollView that wraps
	 * the text. The final index i is captured by the three click listeners.
	 */
	private void ajouterItem(String titre,final int i) {
		LinearLayout.LayoutParams paramsSeparateur = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,5);
		final TextView separateur = new TextView(this);
        separateur.setMinimumHeight(height/5);
        separateur.setBackgroundColor(Color.BLACK);
        separateur.setBackgroundResource(R.drawable.separateur2);
        separateur.setLayoutParams(paramsSeparateur);
        separateur.setTextSize(16);
        separateur.setGravity(Gravity.CENTER);
        layoutListe.addView(separateur);
		
		
		// Row height is one seventh of the screen height; for example, 1920 px gives 274 px
		// through integer division.
		LinearLayout.LayoutParams paramsLayoutBas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height/7);
		LinearLayout layoutItem = new LinearLayout(this);
		layoutItem.setMinimumHeight(height/5);
		layoutItem.setOrientation(LinearLayout.HORIZONTAL);
		
		
		layoutItem.setLayoutParams(paramsLayoutBas);
		
			LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			paramsScroll.setMargins(0, 10, 0, 0);
					
			
			final ScrollView sclv = new ScrollView(this);
			sclv.setLayoutParams(paramsScroll);
			
		
		layoutItem.addView(sclv);
		
		// For texts over 50 characters, touching the inner scroll view asks its parent not to
		// intercept, so the inner view can scroll its own text.
		if(titre.length() > 50){
			ScrollView parentScrollView = new ScrollView(this);
		
		parentScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				sclv.getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			}
		});

		sclv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the touch go on to normal handling, so clicks still work.
				return false;
			}
		});
		}
		
        LinearLayout.LayoutParams paramsTV =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		final TextView tv = new TextView(this);
		SpannableString content = new SpannableString(titre);
		//SI DEJA CHECKED, ON STRIKE
		content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
	 		
		tv.setText(content);
		if(resolus.get(i))
		{
			tv.setText(content);
		}
		else
		{
			tv.setText(titre);
		}
        tv.setLayoutParams(paramsTV);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        sclv.addView(tv);

        // The font asset is loaded again for every row.
        Typeface font = Typeface.createFromAsset(getAssets(), "police_stylo0.ttf");
        tv.setTypeface(font);
        
       
        
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Writes the negated flag under key i+1, so row 0 toggles "resolu1". commit writes
            	// before returning, so the reload that follows sees the new value. The text is
            	// then struck or unstruck to match.
            	boolean b = resolus.get(i);
    			//MAJ de la bd de preferences
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putBoolean("resolu"+(i+1), !b);
    			editor.commit();
    			remplirListeResolus();
    			if(!b)
                {
                    SpannableString content = new SpannableString(titre);
        			//SI DEJA CHECKED, ON STRIKE
        			content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);

        			tv.setText(content);
                }
            	else
            	{
            		tv.setText(titre);
                }

            }
        });

        // Performs the same toggle and restyling as the text listener, for taps on the scroll view
        // area.
        sclv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	boolean b = resolus.get(i);
    			//MAJ de la bd de preferences
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putBoolean("resolu"+(i+1), !b);
    			editor.commit();
    			remplirListeResolus();
    			if(!b)
                {
                    SpannableString content = new SpannableString(titre);
        			//SI DEJA CHECKED, ON STRIKE
        			content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);

        			tv.setText(content);
                }
            	else
            	{
            		tv.setText(titre);
                }

            }
        });
        
        
        
        
        
        
		//UI
		final Button boutonCheck = new Button(this);
		// The button is 30% of the screen width by one seventh of its height; for example, 1080 by
		// 1920 gives 324 by 274 px.
		LinearLayout.LayoutParams paramschb = new LinearLayout.LayoutParams(3*width/10,height/7);//checkbox size
		boutonCheck.setLayoutParams(paramschb);
		if(resolus.get(i))//SI DEJA RESOLU
		{
			boutonCheck.setBackgroundResource(R.drawable.check);
		}
		else
		{
			boutonCheck.setBackgroundResource(R.drawable.uncheck);
		}
		
		checks.add(boutonCheck);
		// Inserting at position 0 places the button to the left of the scroll view that was added
		// earlier.
		layoutItem.addView(boutonCheck, 0);
		
		//EVENT
		boutonCheck.setOnClickListener(new View.OnClickListener() {
			  public void onClick(final View view) {
				  	// Toggles the same preference key as the text listeners, but here only the
				  	// button image is swapped between check and uncheck.
				  	boolean b = resolus.get(i);
					//MAJ de la bd de preferences
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("resolu"+(i+1), !b);
					editor.commit();
					
					remplirListeResolus();
					if(!b)//SI MAINTENANT RESOLU
					{
						boutonCheck.setBackgroundResource(R.drawable.check);
					}
					else
					{
						boutonCheck.setBackgroundResource(R.drawable.uncheck);
					}
			  }
		});	
        layoutListe.addView(layoutItem);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any further action; other items go to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
}
