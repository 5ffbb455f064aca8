package br.com.lannevio.evento.blocodenotas.list.epoxy;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder interface for {@link BlocoDeNotasModel}
 */
public interface BlocoDeNotasModelBuilder {
    /**
     * Register a listener that is called after this model is bound to a view.
     *
     * @param l Called with the model, its holder and the position.
     */
    BlocoDeNotasModelBuilder onBind(OnModelBoundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> l);

    /**
     * Add a change listener to be notified of when the model is unbound from the view. This is
     * useful if you need to do additional cleanup on a view.
     *
     * @param l Called when the model is unbound from the view.
     */
    BlocoDeNotasModelBuilder onUnbind(OnModelUnboundListener<BlocoDeNotasModel_, BlocoDeNotasModel.Holder> l);

    /**
     * Unlike the other attributes this one lists no default, so callers are expected to give a
     * non-null title. The implementing model calls Epoxy's onMutation before storing it, and the
     * title takes part in equals and hashCode, so a changed title makes the item rebind when the
     * list is diffed.
     */
    BlocoDeNotasModelBuilder titulo(@NotNull String titulo);

    /**
     * @param numeroNotas Default: 0
     */
    BlocoDeNotasModelBuilder numeroNotas(int numeroNotas);

    /**
     * @param position Default: 0
     */
    BlocoDeNotasModelBuilder position(int position);

    /**
     * @param onItemClickedListener Default: null
     */
    BlocoDeNotasModelBuilder onItemClickedListener(@Nullable BlocoDeNotasModel.OnItemClickedListener onItemClickedListener);

    /**
     * Add an item to an Epoxy adapter. This id should be unique across all models in an adapter to
     * ensure that proper diffing can be done by RecyclerView.
     *
     * @param id A stable id is used so that the recyclerview can do view transition animations, for
     * example when a model moves position in the list, or is removed or added.
     */
    BlocoDeNotasModelBuilder id(long id);

    /**
     * Add an item to an Epoxy adapter. The id will be a hashcode of the key string that is added.
     *
     * @param key    A key that will be hashed to create a stable id.
     * @param id     Used to guarantee uniqueness.
     */
    BlocoDeNotasModelBuilder id(@NonNull CharSequence key, long id);

    /**
     * Add an item to an Epoxy adapter.
     *
     * @param key  A key that will be hashed to create a stable id.
     */
    BlocoDeNotasModelBuilder id(@NonNull CharSequence key);

    /**
     * Add an item to an Epoxy adapter. The id will be a hashcode of the key string that is added.
     *
     * @param key    First key to add to the hash.
     * @param keys   Additional keys to add to the hash.
     */
    BlocoDeNotasModelBuilder id(@NonNull CharSequence key, @NonNull CharSequence... keys);

    /**
     * Add an item to an Epoxy adapter. The id is built from both values.
     *
     * @param id1 First id.
     * @param id2 Second id.
     */
    BlocoDeNotasModelBuilder id(long id1, long id2);

    /**
     * Add an item to an Epoxy adapter.
     *
     * @param ids Each number is added to the hash.
     */
    BlocoDeNotasModelBuilder id(@NonNull Number... ids);

    /**
     * @param layoutRes The layout resource is used to build a default view holder.
     */
    BlocoDeNotasModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * @param spanSizeOverride The size (out of the full span count) that this model
     * occupies.
     */
    BlocoDeNotasModelBuilder spanSizeOverride(@android.support.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
