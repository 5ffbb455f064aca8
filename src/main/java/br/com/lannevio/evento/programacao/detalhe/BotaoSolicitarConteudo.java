/*
 * Compound view for a content request button with three looks: the clickable button, a progress
 * bar, and a success text. The owner moves it between states with setEstado, which redraws at
 * once, and the click listener it registers is only forwarded while the state is
 * ESTADO_NAO_PEDIDO.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.R;

public class BotaoSolicitarConteudo extends FrameLayout {

    /**
     * Any value other than ESTADO_NAO_PEDIDO and ESTADO_PEDIDO_CONCLUIDO, including
     * ESTADO_AGUARDANDO, shows the progress bar.
     */
    public static final int ESTADO_NAO_PEDIDO = 100;
    public static final int ESTADO_AGUARDANDO = 101;
    public static final int ESTADO_PEDIDO_CONCLUIDO = 102;

    private int estado;

    private OnClickListener onClickListener;

    private View botaoConteudoExtra;
    private ProgressBar progress;
    private TextView sucessoConteuroExtra;

    /**
     * The only constructor takes attributes, as XML layout inflation needs; the child layout is
     * inflated into this frame.
     */
    public BotaoSolicitarConteudo(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.botao_solicitar_conteudo, this, true);

        progress = (ProgressBar) findViewById(R.id.progress_conteudo_extra);
        botaoConteudoExtra = findViewById(R.id.botao_conteudo_extra);
        sucessoConteuroExtra = (TextView) findViewById(R.id.sucesso_conteudo_extra);

        estado = ESTADO_NAO_PEDIDO;
        atualizaViewComEstado();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // A wrapper is always installed and the caller's listener kept, so clicks while waiting or
        // done are dropped; passing null still makes the view clickable but forwards nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BotaoSolicitarConteudo.this.onClickListener != null) {
                    if (estado == ESTADO_NAO_PEDIDO) {
                        BotaoSolicitarConteudo.this.onClickListener.onClick(BotaoSolicitarConteudo.this);
                    }
                }
            }
        });

        this.onClickListener = onClickListener;
    }

    public void setEstado(int estado) {
        this.estado = estado;

        atualizaViewComEstado();
    }

    /**
     * Exactly one of the three children is visible at a time; INVISIBLE keeps the others' space so
     * the size stays the same across states.
     */
    private void atualizaViewComEstado() {
        if (estado == ESTADO_NAO_PEDIDO) {
            progress.setVisibility(INVISIBLE);
            botaoConteudoExtra.setVisibility(VISIBLE);
            sucessoConteuroExtra.setVisibility(INVISIBLE);
        } else if (estado == ESTADO_PEDIDO_CONCLUIDO) {
            progress.setVisibility(INVISIBLE);
            botaoConteudoExtra.setVisibility(INVISIBLE);
            sucessoConteuroExtra.setVisibility(VISIBLE);
        } else {
            progress.setVisibility(VISIBLE);
            botaoConteudoExtra.setVisibility(INVISIBLE);
            sucessoConteuroExtra.setVisibility(INVISIBLE);
        }
    }
}
