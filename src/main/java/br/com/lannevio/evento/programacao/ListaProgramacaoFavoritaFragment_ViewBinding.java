/*
 * Connects ListaProgramacaoFavoritaFragment's six annotated view fields to views in the inflated
 * layout and clears them again on unbind. The constructor fails fast when a required view is
 * absent. unbind can only run once per instance.
 */
package br.com.lannevio.evento.programacao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListaProgramacaoFavoritaFragment_ViewBinding implements Unbinder {
  private ListaProgramacaoFavoritaFragment target;

  @UiThread
  public ListaProgramacaoFavoritaFragment_ViewBinding(ListaProgramacaoFavoritaFragment target,
      View source) {
    this.target = target;

    // findRequiredView* throws when the id is not in the layout, and the description text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.viewPrincipal = Utils.findRequiredView(source, R.id.view_principal, "field 'viewPrincipal'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.textTituloEmptyView = Utils.findRequiredViewAsType(source, R.id.textview_titulo, "field 'textTituloEmptyView'", TextView.class);
    target.textSubtituloEmptyView = Utils.findRequiredViewAsType(source, R.id.textview_subtitulo, "field 'textSubtituloEmptyView'", TextView.class);
    target.imageEmptyView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageEmptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaProgramacaoFavoritaFragment target = this.target;
    // A second unbind call fails, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment stop referencing the destroyed view hierarchy.
    target.recyclerView = null;
    target.viewPrincipal = null;
    target.emptyView = null;
    target.textTituloEmptyView = null;
    target.textSubtituloEmptyView = null;
    target.imageEmptyView = null;
  }
}
