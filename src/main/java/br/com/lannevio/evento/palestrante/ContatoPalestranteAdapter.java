/*
 * Lists a speaker's contact channels as rows of icon and text and opens a matching app when a row
 * is tapped. The constructor keeps only the channels whose value is not blank, and row positions
 * index that kept list. getView labels each row with the stored value, or with a fixed string for
 * the social networks. onItemClick, which the adapter also implements, builds a dial, send-mail or
 * view intent for the tapped channel, so the adapter must also be registered as the list's item
 * click listener.
 */
package br.com.lannevio.evento.palestrante;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class ContatoPalestranteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Each channel carries the drawable shown to the left of its text.
     */
    enum TIPO {
        TELEFONE(R.drawable.contato_telefone),
        EMAIL(R.drawable.contato_email),
        TWITTER(R.drawable.contato_twitter),
        FACEBOOK(R.drawable.contato_facebook),
        LINKEDIN(R.drawable.contato_linkedin),
        SITE(R.drawable.contato_site);

        private final int resIcon;

        TIPO(int resIcon) {this.resIcon = resIcon;}

        public int getResIcon() {return resIcon;}
    };
    /**
     * Holds only the non-blank channels, in the order added below, which is not the enum order
     * because site comes before the social networks. For example, a speaker with only e-mail and
     * LinkedIn gets two rows: EMAIL at position 0 and LINKEDIN at position 1.
     */
    private List<TIPO> usados;
    private Context context;

    private PalestranteTO palestranteTO;

    /**
     * palestranteTO must be non-null, since every getter is called on it here.
     */
    public ContatoPalestranteAdapter(Context context, PalestranteTO palestranteTO) {
        this.context = context;
        this.palestranteTO = palestranteTO;
        this.usados = new ArrayList<TIPO>();

        if (StringHelper.isNotBlank(palestranteTO.getTelefone())) {
            usados.add(TIPO.TELEFONE);
        }

        if (StringHelper.isNotBlank(palestranteTO.getEmail())) {
            usados.add(TIPO.EMAIL);
        }

        if (StringHelper.isNotBlank(palestranteTO.getSite())) {
            usados.add(TIPO.SITE);
        }

        if (StringHelper.isNotBlank(palestranteTO.getTwitter())) {
            usados.add(TIPO.TWITTER);
        }

        if (StringHelper.isNotBlank(palestranteTO.getFacebook())) {
            usados.add(TIPO.FACEBOOK);
        }

        if (StringHelper.isNotBlank(palestranteTO.getLinkedin())) {
            usados.add(TIPO.LINKEDIN);
        }
    }

    @Override
    public int getCount() {
        return usados.size();
    }

    @Override
    public TIPO getItem(int position) {
        return usados.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TIPO item = getItem(position);
        // A row is inflated only when no recycled view is offered, and a recycled row is fully
        // rewritten below. With a null parent, the layout params of the XML root are not applied.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_1_linha_icone, null);
        }

        AQuery aq = new AQuery(view);
        ((AQuery) aq.id(R.id.textview1)).textColorId(R.color.cor_tema);
        switch (item) {
            case TELEFONE:
                aq.text(palestranteTO.getTelefone());
                break;
            case EMAIL:
                aq.text(palestranteTO.getEmail());
                break;
            // The social networks show a fixed label instead of their raw link.
            case TWITTER:
                aq.text(R.string.twitter);
                break;
            case FACEBOOK:
                aq.text(R.string.facebook);
                break;
            case LINKEDIN:
                aq.text(R.string.linkedin);
                break;
            case SITE:
                aq.text(palestranteTO.getSite());
                break;
        }

        aq.getTextView().setCompoundDrawablesWithIntrinsicBounds(getItem(position).getResIcon(), 0, 0, 0);
        // The value is passed as raw pixels, so the gap is 16 px whatever the screen density.
        int pixels = 16;
        aq.getTextView().setCompoundDrawablePadding(pixels);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TIPO item = getItem(position);
        // This view intent is shared by the Twitter, Facebook, LinkedIn and site cases.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        switch (item) {
            case TELEFONE:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + palestranteTO.getTelefone()));
                context.startActivity(phoneIntent);
                break;
            case EMAIL:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{palestranteTO.getEmail()});
                // The message/rfc822 type steers the chooser toward mail apps.
                emailIntent.setType("message/rfc822");
                context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.escolha_aplicacao)));
                break;
            case TWITTER:
                intent.setData(Uri.parse(palestranteTO.getTwitter()));
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.escolha_aplicacao)));
                break;
            case FACEBOOK:
                intent.setData(Uri.parse(palestranteTO.getFacebook()));
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.escolha_aplicacao)));
                break;
            case LINKEDIN:
                intent.setData(Uri.parse(palestranteTO.getLinkedin()));
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.escolha_aplicacao)));
                break;
            case SITE:
                intent.setData(Uri.parse((palestranteTO.getSite().startsWith("http") ? "" : "http://") + palestranteTO.getSite()));
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.escolha_aplicacao)));
                break;
        }
    }
}
