/*
 * Shows the confirmation screen after a quiz is answered. The intent extras become the fragment's
 * arguments, and an optional title passed under PARAM_TITULO_ENQUETE replaces the activity title.
 * Both the back key and the "concluded" button open QuizActivity with FLAG_ACTIVITY_CLEAR_TOP.
 * This clears any activities above an existing QuizActivity in the task, so the user lands back on
 * the quiz list.
 */
package br.com.lannevio.evento.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class SucessoActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
		Fragment fragment = new SucessoFrag();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent(this, QuizActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public static class SucessoFrag extends FragmentExtended {

		/**
		 * Argument key for the title. Without it, the activity keeps its default title.
		 */
		public	static final String	PARAM_TITULO_ENQUETE	= "param_titulo_enquete";

		private View   rootView;
		private Button concluir;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.ly_quiz_concluido, null);
			if (getArguments() != null && getArguments().containsKey(PARAM_TITULO_ENQUETE)){
				getActivity().setTitle(getArguments().getString(PARAM_TITULO_ENQUETE));
			}

			concluir = (Button) rootView.findViewById(R.id.botao_concluido);
			concluir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getContext(), QuizActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			return rootView;
		}
	}

}
