/*
 * Base fragment with helpers shared by screens: dialogs and toasts posted to the host activity's
 * UI thread, view lookup inside the fragment's own view, navigation, dialling, e-mail, sharing,
 * browsing, a connectivity check and a tracking hook. Most helpers go through getActivity, so they
 * need the fragment to be attached; while detached, getActivity returns null.
 * onOptionsItemSelected closes the activity on the home item, which gives back navigation to
 * subclasses that call super. Every track overload funnels into track(String), whose body is
 * empty.
 */
package br.com.lannevio.evento.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.R;

public class FragmentExtended extends Fragment {

    public static final String PARAM_TRACK = "param_track";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void alert(final String msg) {
        // The dialog is built on the UI thread with getContext, which is the host activity, so
        // background code can call alert.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new AlertDialog.Builder(getContext())).setMessage(msg).setPositiveButton(R.string.ok, null).show().show();
            }
        });
    }


    protected ActionBar getActionBar() {
        // The cast requires the host to be an ActivityExtended; any other activity throws
        // ClassCastException.
        return ((ActivityExtended) getActivity()).getSupportActionBar();
    }

    protected void confirm(final String msg, DialogInterface.OnClickListener positiveButton) {
        // The negative button is still shown with a null listener; pressing it just closes the
        // dialog.
        confirm(msg, positiveButton, null);
    }


    protected void confirm(final String msg, final DialogInterface.OnClickListener positiveButton, final DialogInterface.OnClickListener negativeButton) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new AlertDialog.Builder(getContext())).setMessage(msg).
                        setCancelable(true).setPositiveButton(R.string.sim, positiveButton).setNegativeButton(R.string.nao, negativeButton).show().show();
            }
        });
    }

    protected void toast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void toast(int message) {
        // The number is shown as text; toastResource is the variant that resolves a string
        // resource.
        toast(String.valueOf(message));
    }

    protected void toast(boolean message) {
        toast(String.valueOf(message));
    }

    protected void toastResource(final int message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // makeText(Context, int) resolves the id as a string resource, unlike toast(int).
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastResource(Context c, int message) {
        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    protected void show(Class<?> activityClass) {
        Intent i = new Intent(getActivity(), activityClass);
        startActivity(i);
    }

    protected void showRoot(Class<?> activityClass) {
        Intent i = new Intent(getActivity(), activityClass);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    protected void show(Class<?> activityClass, Bundle params) {
        Intent i = new Intent(getActivity(), activityClass);
        if (params != null) {
            i.putExtras(params);
        }
        startActivity(i);
    }

    protected String getTextString(int id) {
        TextView tv = (TextView) findViewById(id);
        if (tv != null)
            return tv.getText().toString();
        return null;
    }

    protected void setText(int id, String value) {
        TextView tv = (TextView) findViewById(id);
        if (tv != null)
            tv.setText(value);
    }

    protected void runOnUiThread(Runnable r) {
        getActivity().runOnUiThread(r);
    }


    public View findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed; lookups
        // then return null.
        View view =getView();

        if(view != null)
            return view.findViewById(id);
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home/up finishes the activity rather than navigating up a hierarchy.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void call(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    protected void sendEmail(String... emails) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        // The message/rfc822 type narrows the chooser to e-mail apps; EXTRA_EMAIL takes the
        // recipients as a string array.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.escolha_aplicacao)));
    }

    protected void share(final String assunto, final String msg) {
        final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // The subject is added only when one is given; the body text always is.
        if (assunto != null)
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, assunto);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.escolha_aplicacao)));
    }

    protected void openSite(final String site) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(site.startsWith("http") ? site : "http://" + site));
        startActivity(Intent.createChooser(browserIntent, getResources().getString(R.string.escolha_aplicacao)));
    }

    protected boolean isDualLayout() {
        // The base class always reports a single-pane layout; subclasses can override it.
        return false;
    }

    protected boolean isOnline() {
        return isOnline(getActivity());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the method returns false; a network that is
        // still connecting already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static boolean isAfterHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    protected void track(String... trackLabel) {
        StringBuilder builder = new StringBuilder();
        // Pieces are joined with " / " and the trailing three characters are removed: ("Agenda",
        // "Palestra") gives "Agenda / Palestra". With no pieces the builder is empty, delete gets
        // a start of -3 and throws StringIndexOutOfBoundsException.
        for (String piece : trackLabel) {
            builder.append(piece).append(" / ");
        }
        builder.delete(builder.length() - 3, builder.length());
        // A single String argument resolves to track(String), not back to the varargs overload, so
        // there is no recursion.
        track(builder.toString());
    }

    protected void track(int titleResId, String sessionTitle) {
        // Two String arguments bind to the varargs overload, giving "title / session".
        track(getString(titleResId), sessionTitle);
    }

    protected void track(final int labelResId) {
        track(getString(labelResId));
    }

    /**
     * The body is empty, so every tracking call ends here with no effect.
     */
    protected void track(final String label) {
    }
}
