/*
 * Builds a dialog that tells the user the installed version is outdated and cannot be dismissed by
 * back or outside taps. Its positive button looks up this app's own package name, opens the store
 * details page for it, then finishes the activity passed in. Nothing happens on that button until
 * the caller shows the returned fragment.
 */
package br.com.lannevio.evento.configuracao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.R;

public class AlertInvalidVersion extends AlertDialogFragment {

    public static AlertDialogFragment getIntance(final Activity context) {
        final AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(R.string.versao_desatualizada);
        // Not cancellable, so the only way out is the positive button, which leaves the outdated
        // screen.
        alertDialog.setCancelable(false);
        alertDialog.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The package name is read at click time from the captured activity, so the
                    // dialog must not outlive that activity.
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName)));
                    context.finish();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return alertDialog;
    }
}
