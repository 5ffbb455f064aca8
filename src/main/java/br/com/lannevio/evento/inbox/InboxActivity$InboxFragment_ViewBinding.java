/*
 * Binds the inbox fragment's view fields to the views of an inflated layout, and clears them again
 * on unbind. The constructor looks up each view by id in the source view. ButterKnife's required
 * lookups throw when an id is missing from the layout, so every one of the seven fields must exist
 * there. The unbind method detaches the fragment from this binding and nulls the same fields.
 */
package br.com.lannevio.evento.inbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InboxActivity$InboxFragment_ViewBinding implements Unbinder {
  private InboxActivity.InboxFragment target;

  @UiThread
  public InboxActivity$InboxFragment_ViewBinding(InboxActivity.InboxFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.layoutPrincipal = Utils.findRequiredView(source, R.id.layout_principal, "field 'layoutPrincipal'");
    target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.imageEmptyView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageEmptyView'", ImageView.class);
    target.textEmptyViewTitulo = Utils.findRequiredViewAsType(source, R.id.textview_titulo, "field 'textEmptyViewTitulo'", TextView.class);
    target.textEmptyViewSubtitulo = Utils.findRequiredViewAsType(source, R.id.textview_subtitulo, "field 'textEmptyViewSubtitulo'", TextView.class);
    // The progress bar id comes from the R class of another package, not from the app's own R.
    target.progressBar = Utils.findRequiredViewAsType(source, br.com.lannevio.forumdeacessoparagestores.R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxActivity.InboxFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call reaches this
    // check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutPrincipal = null;
    target.emptyView = null;
    target.imageEmptyView = null;
    target.textEmptyViewTitulo = null;
    target.textEmptyViewSubtitulo = null;
    target.progressBar = null;
  }
}
