/*
 * Shows a dialog-styled screen with the texts passed in the "good" and "bad" intent extras, and
 * closes when its button is pressed.
 */
package com.android.lunarcal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SuggestActivity extends Activity implements View.OnClickListener {
    private Button btn;
    private TextView GoodSg;
    private TextView BadSg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme is called before setContentView so that the dialog style applies when the
        // layout is inflated.
        setTheme(R.style.ActivityDialog);
        setContentView(R.layout.suggest_dialog);
        btn = findViewById(R.id.btn);
        if(btn!=null) btn.setText("Loading...");
        if(btn!=null){
        	btn.setText("OK");
            btn.setOnClickListener(this);
        }
        GoodSg = findViewById(R.id.GoodSg);
        BadSg = findViewById(R.id.BadSg);


        Bundle extras = getIntent().getExtras();
        // Without extras, both text views keep the text from the layout.
        if(extras!=null){
			String good=extras.getString("good");
			String bad=extras.getString("bad");
			GoodSg.setText(good);
			BadSg.setText(bad);

		}
    }
    @Override
    public void onClick(View v) {
    	// This activity is the only click listener registered, and only on btn, so any click ends
    	// the screen.
    	finish();
    }
}
