/*
 * Untitled dialog that shows the usage text. Its OK button starts the screenshot service, switches
 * the owner's service button to a red stop label and closes the dialog.
 */
package com.ElsaBex.Screenshot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class UsageDialog extends Dialog implements View.OnClickListener{
	
	TextView messageView;
	final MainActivity owner;
	Button okButton;
	Context context;
	
	public UsageDialog(MainActivity activity,Context context) {
		
		super(context);
		
		this.owner=activity;
		this.context=context;		
		
		// This must come before setContentView; Android throws otherwise.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dlg_message);
		
		// These lookups work only after setContentView has inflated dlg_message.
		messageView=(TextView) this.findViewById(R.id.dlg_text);
		
		okButton=(Button) this.findViewById(R.id.dlg_okbutton);
		
		messageView.setText(owner.getText(R.string.usage_text));
		
		okButton.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
        {
			case R.id.dlg_okbutton:
				
				// The action resolves through the manifest's intent filter; the package is named
				// because Android refuses a service intent that names neither package nor component.
				Intent serviceIntent=new Intent("com.ElsaBex.Screenshot.serviceScreenshot");
				serviceIntent.setPackage(owner.getPackageName());
				owner.startService(serviceIntent);
				
				// The stop label and red background show the service as running until the user
				// stops it.
				owner.serviceButton.setText(owner.getString(R.string.stop));
				owner.serviceButton.setBackgroundColor(Color.rgb(236,107,105));
				this.dismiss();
				
				break;				
        }	
	}
	
}
