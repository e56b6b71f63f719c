/*
 * Robolectric test that Mail's Send button hands the typed mail to a chooser wrapping an
 * ACTION_SEND intent with the address, the subject string and a body formatted with the first and
 * last names.
 */
package com.galmerix.alcootel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    @Test
    public void sendHandsTheTypedMailToTheMailApp() throws Exception {
        // Started directly, with Advice in place of the default Alcoholism as previous screen.
        Activity mail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Mail.class)
                .putExtra("previousActivity", Advice.class));
        ((EditText) mail.findViewById(R.id.firstname)).setText("Ada");
        ((EditText) mail.findViewById(R.id.lastname)).setText("Lovelace");
        ((EditText) mail.findViewById(R.id.email)).setText("ada@example.org");
        mail.findViewById(R.id.send).performClick();

        // The chooser wraps the send intent rather than starting a mail app itself.
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The single address goes as a one-element array.
        assertArrayEquals(new String[] {"ada@example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(mail.getString(R.string.emailSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body resource is formatted with first name then last name.
        assertEquals(mail.getString(R.string.emailBody, "Ada", "Lovelace"), send.getStringExtra(Intent.EXTRA_TEXT));

        // Previous returns to the screen that opened Mail.
        assertEquals(Advice.class.getName(), Screens.click(mail, R.id.navprevious).getClass().getName());
    }
}
