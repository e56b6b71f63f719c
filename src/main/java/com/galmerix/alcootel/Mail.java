package com.galmerix.alcootel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Last screen: hands an e-mail to the system's mail application.
 */
public class Mail extends AlcooTelActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.setContentView(R.layout.mail);

		// Replaced by the screen that opened this one, Alcoholism or Advice.
		super.mPreviousActivityClass = Alcoholism.class;
		super.onCreate(savedInstanceState);

		super.mHeaderTitleTextView.setText(R.string.mail);

		final EditText firstNameEditText = (EditText)super.findViewById(R.id.firstname);
		final EditText lastNameEditText = (EditText)super.findViewById(R.id.lastname);
		final EditText emailEditText = (EditText)super.findViewById(R.id.email);
		super.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailEditText.getText().toString()});
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailSubject));
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailBody,
						firstNameEditText.getText().toString(), lastNameEditText.getText().toString()));
				startActivity(Intent.createChooser(intent, getString(R.string.sendemail)));
			}
		});
	}
}
