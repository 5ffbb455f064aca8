// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// widget.DialogCarregando, written from its callers: a support DialogFragment showing a spinning
// "loading" dialog, optionally with a title and message, telling a listener when it is cancelled.
package br.com.lannevio.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogCarregando extends DialogFragment {

	private static final String TITULO = "titulo";
	private static final String MENSAGEM = "mensagem";

	private DialogInterface.OnCancelListener onCancelListener;

	/** A null message shows "Carregando...". */
	public static DialogCarregando instantiate(String titulo, String mensagem) {
		Bundle args = new Bundle();
		args.putString(TITULO, titulo);
		args.putString(MENSAGEM, mensagem);
		DialogCarregando d = new DialogCarregando();
		d.setArguments(args);
		return d;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.onCancelListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		if (args.getString(TITULO) != null) {
			dialog.setTitle(args.getString(TITULO));
		}
		String mensagem = args.getString(MENSAGEM);
		dialog.setMessage(mensagem != null ? mensagem : "Carregando...");
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialog);
		}
	}
}
