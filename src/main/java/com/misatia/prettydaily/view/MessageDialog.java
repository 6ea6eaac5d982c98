/*
 * Creates a window with no title bar from the dialog_message layout and looks up its title,
 * content and three buttons. Clicks on all three buttons go to its own onClick. Subclasses reach
 * the views through the protected fields and can override onClick, as ChoiceDialog does. The
 * create methods only build the dialog; the caller shows it.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.misatia.prettydaily.R;

/**
 * A message with a title and one button. The confirm listener decides what the button does; without
 * one it only closes the dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	protected final TextView titleView;
	protected final TextView contentView;
	protected final Button positiveButton;
	protected final Button negativeButton;
	protected final Button thirdButton;
	private ConfirmDialogCallback confirmListener;

	public MessageDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		positiveButton = (Button) findViewById(R.id.dialog_button_positive);
		negativeButton = (Button) findViewById(R.id.dialog_button_negative);
		thirdButton = (Button) findViewById(R.id.dialog_button_third);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
	}

	public static MessageDialog create(Context context) {
		return new MessageDialog(context);
	}

	public static MessageDialog create(Context context, String message) {
		// An empty title hides the title view, leaving only the message.
		return create(context, "", message);
	}

	public static MessageDialog create(Context context, String title, String message) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(message);
		return dialog;
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		// A null or empty title hides the view, so no blank line takes up space.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setContentText(String content) {
		contentView.setText(content);
	}

	public void setButtonText(String text) {
		positiveButton.setText(text);
	}

	public void setOnConfirmListener(ConfirmDialogCallback listener) {
		confirmListener = listener;
	}

	@Override
	public void onClick(View v) {
		// All three buttons land here, so the listener cannot tell which one was pressed.
		if (confirmListener != null) {
			confirmListener.onConfirm(this);
		} else {
			dismiss();
		}
	}
}
