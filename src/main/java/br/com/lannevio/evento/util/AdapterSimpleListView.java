/*
 * Shows a list of single-line text rows, each backed by an ItemAdapterListener that carries its
 * label and its own click handler. getView fills a row from the item's string resource when one is
 * set, or from its literal text otherwise. onItemClick forwards a row click to that item's
 * listener, so the adapter must be registered as the ListView's item-click listener for those
 * handlers to fire.
 */
package br.com.lannevio.evento.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.lannevio.evento.R;

import com.androidquery.AQuery;

import java.util.List;

public class AdapterSimpleListView extends ArrayAdapter<AdapterSimpleListView.ItemAdapterListener> implements AdapterView.OnItemClickListener {

    private Context context;

    public AdapterSimpleListView(Context context, List<ItemAdapterListener> itensAdapterListener) {
        // The layout passed to ArrayAdapter is not used for rows, because getView inflates
        // ly_item_1_linha itself.
        super(context, android.R.layout.simple_list_item_2, itensAdapterListener);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        ItemAdapterListener itemAdapterListener = getItem(i);

        // Inflates only when there is no recycled row to reuse.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.ly_item_1_linha, null);
        }

        // The row layout's root must be a TextView, or this cast throws.
        TextView textView = (TextView) v;

        AQuery aq = new AQuery(textView);
        aq.id(R.id.textview1);

        // A resource id wins over the literal text when both are set.
        if(itemAdapterListener.getTextoPrimarioId() != null){ //Texto via resource
            aq.text(itemAdapterListener.getTextoPrimarioId());
        }else{
            aq.text(itemAdapterListener.getTextoPrimario());
        }

        aq.textColorId(R.color.font_theme_color);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        ItemAdapterListener item = getItem(pos);
        // Items built with a null listener are ignored on click.
        if(item.listener != null){
            item.listener.onClick(view);
        }
    }

    /**
     * Holds one row's label, given either as a string resource id or as literal text, plus the
     * handler run when the row is clicked.
     */
    public static class ItemAdapterListener {
        private String textoPrimario;
        private Integer textoPrimarioId;
        private Integer textoSecundarioId;

        private View.OnClickListener listener;

        public ItemAdapterListener(int textoPrimarioId , View.OnClickListener listener) {
            this.textoPrimarioId = textoPrimarioId;
            this.listener = listener;
        }

        public ItemAdapterListener(String textoPrimario, View.OnClickListener listener) {
            this.textoPrimario = textoPrimario;
            this.listener = listener;
        }

        public ItemAdapterListener(int _textoPrimarioId, int _textoSecundarioId, View.OnClickListener listener) {
            this.textoPrimarioId = _textoPrimarioId;
            this.textoSecundarioId = _textoSecundarioId;
            this.listener = listener;
        }

        public Integer getTextoPrimarioId() {
            return textoPrimarioId;
        }

        public void setTextoPrimarioId(int textoPrimarioId) {
            this.textoPrimarioId = textoPrimarioId;
        }

        public int getTextoSecundarioId() {
            return textoSecundarioId;
        }

        public void setTextoSecundarioId(int textoSecundarioId) {
            this.textoSecundarioId = textoSecundarioId;
        }

        public String getTextoPrimario() {
            return textoPrimario;
        }
    }

}
