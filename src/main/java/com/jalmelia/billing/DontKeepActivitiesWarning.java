/*
 * Runnable that shows a non-cancelable alert asking the user to turn off the 'Don't Keep
 * Activities' developer option. It builds the dialog on iXActivity.m_Activity, so
 * KeepActivitiesChecker posts it to the UI thread. Its only button closes it through
 * DismissDialogListener.
 */
package com.jalmelia.billing;

import android.app.AlertDialog;

final class DontKeepActivitiesWarning implements Runnable {
    DontKeepActivitiesWarning() {
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(iXActivity.m_Activity);
        builder.setCancelable(false);
        builder.setTitle("Warning: Don't Keep Activities");
        builder.setMessage("You appear to have the 'Don't Keep Activities' option selected on your device (typically found under developer options).\n\nThis option will likely cause this game to work incorrectly when moving between screens such as viewing the release notes or other information, interacting with Online Features or the Toolbox.\n\n Please disable this option.");
        builder.setPositiveButton("Ok", new DismissDialogListener(this));
        builder.create().show();
    }
}
