/*
 * Compound header bar that inflates a fixed layout into itself and exposes a title text plus back
 * and exit text views. The hosting screen supplies the title and both click handlers through the
 * three setters.
 */
package com.melrolio.activity.parent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolio.activity.R;

public class InHeadLayOut extends RelativeLayout{
	private TextView textView;
	private TextView backText;
	private TextView exitText;
	
	public InHeadLayOut(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById lookups below search only inside this header. The setters rely on those
		// three ids being present in the layout.
		inflater.inflate(R.layout.inheadlayout, this);
		textView = (TextView)findViewById(R.id.inhead_title);
		backText = (TextView)findViewById(R.id.inhead_but_back);
		exitText = (TextView)findViewById(R.id.inhead_but_exit);
	}
	
	public void setHeadTitle(String str) {
		this.textView.setText(str);
	}
	
	public void setBackListener(View.OnClickListener listener) {
		this.backText.setOnClickListener(listener);
	}
	
	public void setExitListener(View.OnClickListener listener) {
		this.exitText.setOnClickListener(listener);
	}

}
