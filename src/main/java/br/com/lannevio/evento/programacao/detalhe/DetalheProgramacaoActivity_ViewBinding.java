/*
 * Connects the programacao detail activity's view fields to the views in its layout, and clears
 * them again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one takes any root view. Each required id is looked up, cast to the field's type
 * and written straight into the activity's fields. unbind is meant to run once after construction:
 * it drops the target and nulls every field, and a second call throws.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.lannevio.evento.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetalheProgramacaoActivity_ViewBinding implements Unbinder {
  private DetalheProgramacaoActivity target;

  @UiThread
  public DetalheProgramacaoActivity_ViewBinding(DetalheProgramacaoActivity target) {
    // The decor view is used as the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalheProgramacaoActivity_ViewBinding(DetalheProgramacaoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is put in that error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, br.com.lannevio.forumdeacessoparagestores.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.textToolbarTitle, "field 'textToolbarTitle'", TextView.class);
    // viewGrupo is kept as a plain View, so this lookup does no cast.
    target.viewGrupo = Utils.findRequiredView(source, R.id.view_grupo, "field 'viewGrupo'");
    target.textViewGrupo = Utils.findRequiredViewAsType(source, R.id.textview_grupo, "field 'textViewGrupo'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.textviewNome = Utils.findRequiredViewAsType(source, R.id.textviewNome, "field 'textviewNome'", TextView.class);
    target.textAlterarAvaliacao = Utils.findRequiredViewAsType(source, R.id.textview_alterar_avaliacao, "field 'textAlterarAvaliacao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalheProgramacaoActivity target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binding no longer holds the activity even while the
    // fields below are nulled.
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.textToolbarTitle = null;
    target.viewGrupo = null;
    target.textViewGrupo = null;
    target.nestedScrollView = null;
    target.textviewNome = null;
    target.textAlterarAvaliacao = null;
  }
}
