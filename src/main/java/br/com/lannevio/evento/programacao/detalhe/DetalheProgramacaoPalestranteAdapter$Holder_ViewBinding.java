/*
 * Fills a speaker row holder's four view fields from the row's root view and empties them on
 * unbind. The holder and its item view are passed in together. Clearing works only once: after the
 * target is set to null, a second unbind throws.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.forumdeacessoparagestores.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetalheProgramacaoPalestranteAdapter$Holder_ViewBinding implements Unbinder {
  private DetalheProgramacaoPalestranteAdapter.Holder target;

  @UiThread
  public DetalheProgramacaoPalestranteAdapter$Holder_ViewBinding(DetalheProgramacaoPalestranteAdapter.Holder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.textNome = Utils.findRequiredViewAsType(source, R.id.textNome, "field 'textNome'", TextView.class);
    target.textBiografia = Utils.findRequiredViewAsType(source, br.com.lannevio.evento.R.id.textBiografia, "field 'textBiografia'", TextView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.imageAvatar, "field 'imageAvatar'", ImageView.class);
    target.buttonFazerPergunta = Utils.findRequiredViewAsType(source, br.com.lannevio.evento.R.id.buttonFazerPergunta, "field 'buttonFazerPergunta'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalheProgramacaoPalestranteAdapter.Holder target = this.target;
    // A null target means the holder was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNome = null;
    target.textBiografia = null;
    target.imageAvatar = null;
    target.buttonFazerPergunta = null;
  }
}
