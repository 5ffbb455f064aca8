/*
 * Binds the view fields of a ProgramacaoHolder to the views of a programme row layout through
 * ButterKnife's Utils, and later clears them. The constructor looks up each id in the source view
 * and assigns the result to the matching holder field, so the layout must contain every id. unbind
 * sets each of those fields back to null and can run only once per binding, because the stored
 * target is cleared on the first call.
 */
package br.com.lannevio.evento.programacao.lista;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ProgramacaoHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value marks the bindings as already cleared.
   */
  private ProgramacaoHolder target;

  /**
   * Annotated for the UI thread, since it reads the view hierarchy of the row.
   */
  @UiThread
  public ProgramacaoHolder_ViewBinding(ProgramacaoHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.textHoraInicio = Utils.findRequiredViewAsType(source, R.id.textHoraInicio, "field 'textHoraInicio'", TextView.class);
    target.textHoraFim = Utils.findRequiredViewAsType(source, R.id.textHoraFim, "field 'textHoraFim'", TextView.class);
    target.textTitulo = Utils.findRequiredViewAsType(source, br.com.lannevio.forumdeacessoparagestores.R.id.textTitulo, "field 'textTitulo'", TextView.class);
    target.textLocal = Utils.findRequiredViewAsType(source, R.id.textLocal, "field 'textLocal'", TextView.class);
    target.buttonFavorito = Utils.findRequiredViewAsType(source, R.id.buttonFavorito, "field 'buttonFavorito'", ImageButton.class);
    target.frameGrupo = Utils.findRequiredViewAsType(source, R.id.frameGrupo, "field 'frameGrupo'", FrameLayout.class);
    target.textGrupoDescricao = Utils.findRequiredViewAsType(source, R.id.textGrupoDescricao, "field 'textGrupoDescricao'", TextView.class);
    target.imageIndicatorCircleSmall = Utils.findRequiredViewAsType(source, R.id.imageIndicatorCircleSmall, "field 'imageIndicatorCircleSmall'", ImageView.class);
    // Fields declared as plain View use findRequiredView, which checks presence only and does no
    // cast.
    target.viewIndicatorLineTop = Utils.findRequiredView(source, R.id.viewIndicatorLineTop, "field 'viewIndicatorLineTop'");
    target.viewIndicatorLineBottom = Utils.findRequiredView(source, R.id.viewIndicatorLineBottom, "field 'viewIndicatorLineBottom'");
    target.framePalestrantes = Utils.findRequiredView(source, R.id.framePalestrantes, "field 'framePalestrantes'");
    target.textPalestranteOverflow = Utils.findRequiredViewAsType(source, R.id.textPalestranteOverflow, "field 'textPalestranteOverflow'", TextView.class);
    // The three speaker slots each pair an image with a background view, matching the avatars the
    // adapter passes to mostrarPalestrantes.
    target.imagePalestrante1 = Utils.findRequiredViewAsType(source, R.id.imagePalestrante1, "field 'imagePalestrante1'", ImageView.class);
    target.viewBackgroundPalestrante1 = Utils.findRequiredView(source, R.id.viewBackgroundPalestrante1, "field 'viewBackgroundPalestrante1'");
    target.imagePalestrante2 = Utils.findRequiredViewAsType(source, R.id.imagePalestrante2, "field 'imagePalestrante2'", ImageView.class);
    target.viewBackgroundPalestrante2 = Utils.findRequiredView(source, R.id.viewBackgroundPalestrante2, "field 'viewBackgroundPalestrante2'");
    target.imagePalestrante3 = Utils.findRequiredViewAsType(source, R.id.imagePalestrante3, "field 'imagePalestrante3'", ImageView.class);
    target.viewBackgroundPalestrante3 = Utils.findRequiredView(source, R.id.viewBackgroundPalestrante3, "field 'viewBackgroundPalestrante3'");
    target.viewAlpha = Utils.findRequiredView(source, R.id.viewAlpha, "field 'viewAlpha'");
  }

  @Override
  public void unbind() {
    ProgramacaoHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above works even if nulling the fields
    // is interrupted.
    this.target = null;

    // Nulling every bound field keeps the holder from holding the row's views after unbind.
    target.textHoraInicio = null;
    target.textHoraFim = null;
    target.textTitulo = null;
    target.textLocal = null;
    target.buttonFavorito = null;
    target.frameGrupo = null;
    target.textGrupoDescricao = null;
    target.imageIndicatorCircleSmall = null;
    target.viewIndicatorLineTop = null;
    target.viewIndicatorLineBottom = null;
    target.framePalestrantes = null;
    target.textPalestranteOverflow = null;
    target.imagePalestrante1 = null;
    target.viewBackgroundPalestrante1 = null;
    target.imagePalestrante2 = null;
    target.viewBackgroundPalestrante2 = null;
    target.imagePalestrante3 = null;
    target.viewBackgroundPalestrante3 = null;
    target.viewAlpha = null;
  }
}
