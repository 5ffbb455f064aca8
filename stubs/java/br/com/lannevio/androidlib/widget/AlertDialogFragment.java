// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// widget.AlertDialogFragment, written from its callers: a support DialogFragment showing a message
// (text or string resource) with one button, whose click listener the caller may set.
package br.com.lannevio.androidlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {

	private static final String TITULO = "titulo";
	private static final String BOTAO = "botao";
	private static final String MENSAGEM = "mensagem";
	private static final String RES = "_res";

	private DialogInterface.OnClickListener onClickPositiveListener;

	public static AlertDialogFragment newInstance(int mensagemRes) {
		return newInstance(null, null, Integer.valueOf(mensagemRes));
	}

	/** Title, button label and message as string resources; a null title shows none, a null label "OK". */
	public static AlertDialogFragment newInstance(Integer tituloRes, Integer botaoRes, Integer mensagemRes) {
		Bundle args = new Bundle();
		if (tituloRes != null) args.putInt(TITULO + RES, tituloRes);
		if (botaoRes != null) args.putInt(BOTAO + RES, botaoRes);
		if (mensagemRes != null) args.putInt(MENSAGEM + RES, mensagemRes);
		AlertDialogFragment f = new AlertDialogFragment();
		f.setArguments(args);
		return f;
	}

	/** Title, button label and message as text; a null title shows none, a null label "OK". */
	public static AlertDialogFragment newInstance(String titulo, String botao, String mensagem) {
		Bundle args = new Bundle();
		args.putString(TITULO, titulo);
		args.putString(BOTAO, botao);
		args.putString(MENSAGEM, mensagem);
		AlertDialogFragment f = new AlertDialogFragment();
		f.setArguments(args);
		return f;
	}

	/** Called when the button is pressed; the dialog closes either way. */
	public void setOnClickPositiveListener(DialogInterface.OnClickListener listener) {
		this.onClickPositiveListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		CharSequence titulo = texto(TITULO);
		if (titulo != null) {
			builder.setTitle(titulo);
		}
		builder.setMessage(texto(MENSAGEM));
		CharSequence botao = texto(BOTAO);
		builder.setPositiveButton(botao != null ? botao : getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClickPositiveListener != null) {
							onClickPositiveListener.onClick(dialog, which);
						}
					}
				});
		return builder.create();
	}

	private CharSequence texto(String chave) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		if (args.containsKey(chave + RES)) {
			return getText(args.getInt(chave + RES));
		}
		return args.getString(chave);
	}
}
