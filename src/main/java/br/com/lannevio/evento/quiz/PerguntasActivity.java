/*
 * Shows the questions of one stored quiz and submits the chosen answers. The activity hands its
 * intent extras to a PerguntasFragment, which loads the quiz through QuizDAO by the key in the
 * "QuizTO" argument. It then gives that QuizTO to a PerguntasAdapter along with a
 * ConcluirClickListener. The adapter calls the listener once every question is answered. The
 * listener starts a ProcessoPostRespostasQuiz behind a cancellable loading dialog, and the result
 * either opens SucessoActivity or shows an alert. The fragment keeps the running task in a field
 * so that onDestroy can cancel it.
 */
package br.com.lannevio.evento.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.persistencia.dao.quiz.QuizDAO;
import br.com.lannevio.evento.persistencia.po.quiz.QuizPO;
import br.com.lannevio.evento.persistencia.to.quiz.QuizTO;
import br.com.lannevio.evento.util.AsynctaskHelper;

public class PerguntasActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {

        Fragment fragment = new PerguntasFragment();
        // The intent extras must carry the "QuizTO" key, because onCreateView reads it back from
        // these arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class PerguntasFragment extends FragmentExtended {

        private View rootView;

        private RecyclerView recyclerView;

        private QuizTO quizTO;

        private ProcessoPostRespostasQuiz processoPostRespostasQuiz;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The argument is the quiz's external key, not a serialized object. quizPO is used
            // without a null check, so the quiz must already be stored locally before this screen
            // opens.
            String chaveExterna = getArguments().getString("QuizTO");
            QuizDAO quizDAO = new QuizDAO(getContext());
            QuizPO quizPO = quizDAO.findByChaveExterna(chaveExterna);
            // The adapter and the post task share this one QuizTO instance, so the answers written
            // into its PerguntaTO objects by the list are the ones that get submitted.
            quizTO = quizPO.getQuizTO();

            rootView = inflater.inflate(R.layout.ly_quiz_perguntas, null);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));

            PerguntasAdapter adapter = new PerguntasAdapter(getActivity(), quizTO,
                    new ConcluirClickListener());

            recyclerView.setAdapter(adapter);

            return rootView;
        }

        @Override
        public void onDestroy() {

            super.onDestroy();

            // Cancelling stops the task from navigating or showing alerts for a destroyed screen,
            // because a cancelled AsyncTask delivers onCancelled instead of onPostExecute.
            if (processoPostRespostasQuiz != null) {

                processoPostRespostasQuiz.cancel(true);
            }
        }

        /**
         * Envia as respostas do quiz e exibe o resultado.
         */
        private class ConcluirClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                // Each click replaces the field with a new task, so onDestroy only cancels the
                // most recent one.
                processoPostRespostasQuiz = new ProcessoPostRespostasQuiz(
                        getContext(), quizTO) {

                    @Override
                    protected void onPreExecute() {

                        super.onPreExecute();

                        DialogCarregando dc = new DialogCarregando();
                        // Dismissing the loading dialog by cancelling it, for example with the
                        // back key, also cancels the post.
                        dc.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            public void onCancel(DialogInterface dialog) {

                                cancel(true);
                            }
                        });
                        // The "DialogCarregando" tag is how onPostExecute finds this dialog again
                        // to remove it.
                        dc.show(getActivity().getSupportFragmentManager(),
                                "DialogCarregando");
                    }

                    @Override
                    protected void onPostExecute(Boolean sucesso) {

                        super.onPostExecute(sucesso);

                        // The fragment may have been detached while the request ran; without this
                        // check the getActivity() calls below would fail.
                        if (getActivity() == null) {
                            return;
                        }

                        FragmentTransaction transaction = getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction();
                        Fragment fragment = getActivity()
                                .getSupportFragmentManager()
                                .findFragmentByTag("DialogCarregando");
                        if (fragment != null) {
                            // commitAllowingStateLoss lets the dialog be removed even after the
                            // activity has saved its state, where a plain commit would throw.
                            transaction.remove(fragment).commitAllowingStateLoss();
                        }

                        if (!isCancelled()) {

                            if (sucesso) {

                                Intent intent = new Intent(getContext(), SucessoActivity.class);
                                intent.putExtra("param_titulo_enquete", quizTO.getTitulo());
                                getContext().startActivity(intent);

                            } else {
                                // The task's own message is preferred; R.string.erro_na_busca is
                                // shown only when getMensagem() is null.
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(AlertDialogFragment.newInstance(null, null,
                                                getMensagem() != null ? getMensagem() : getString(R.string.erro_na_busca)),"AlertDialogFragment")
                                        .commitAllowingStateLoss();
                            }
                        }
                    }
                };

                AsynctaskHelper.executeAsyncTask(processoPostRespostasQuiz);
            }
        }
    }
}
