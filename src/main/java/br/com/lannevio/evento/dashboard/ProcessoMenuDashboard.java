/*
 * Background task that downloads the dashboard menu of the stored event and saves it locally. It
 * requests "get_menu_dashboard" with the event code and parses the reply with the shared Jackson
 * mapper. Each entry is then upserted into the menu table as TIPO_MENU_DASHBOARD, and the icons
 * are preloaded through Picasso. It returns true only when the request and parsing succeed and the
 * list is non-empty; subclasses react in onPostExecute. Stored rows are never deleted here, so an
 * entry that drops out of a later response stays in the table.
 */
package br.com.lannevio.evento.dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoMenuDashboard extends AsyncTask<Void, String, Boolean>{

    private static final String TAG = "ProcessoMenuDashboard";
    private RetornoListaWS<MenuTO> resultado;
    private Context context;

    public ProcessoMenuDashboard(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        // Building the parametric type keeps the generic argument, so Jackson turns each record
        // into a MenuTO instead of a map.
        JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, MenuTO.class);
        Map<String, String> params = new HashMap<String, String>();

        params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
        // The URL is domain + content environment + operation name, concatenated with no separator
        // added, so any needed slashes must come from the first two parts.
        String endPoint = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "get_menu_dashboard";

        try {
            // A network error or unreadable JSON makes the task return false before anything is
            // written.
            String json = new RequestHelper().get(TAG, endPoint, params, false);
            resultado = mapper.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // An empty or missing list also counts as failure, so the caller does not rebuild the
        // screen from unchanged data.
        if (resultado == null || resultado.getResultado() == null || resultado.getResultado().getRegistros() == null || resultado.getResultado().getRegistros().isEmpty()) {
            return false;
        }

        updateMenuData(resultado.getResultado().getRegistros());

        putImagesOnCache(resultado.getResultado().getRegistros());

        return true;
    }

    /**
     * Upserts by the pair (idEventoMenu, dashboard type): when a row exists, its local id is
     * copied onto the entry before update; otherwise a new row is created.
     */
    private void updateMenuData(List<MenuTO> menuTOList) {

        MenuDAO menuDAO = new MenuDAO(context);

        for (MenuTO menuTO : menuTOList) {

            menuTO.setTipo(MenuTO.TIPO_MENU_DASHBOARD);

            MenuPO menuPO = new MenuPO(menuTO);

            MenuPO menuPOBanco = menuDAO.findByChaveExterna(menuTO.getIdEventoMenu(), MenuTO.TIPO_MENU_DASHBOARD);

            if (menuPOBanco != null) {
                menuTO.setId(menuPOBanco.getMenuTO().getId());
                menuDAO.update(menuPO);
            } else {
                menuDAO.create(menuPO);
            }
        }
    }

    private void putImagesOnCache(List<MenuTO> menuTOList) {
        for (MenuTO menuTO : menuTOList) {
            if(!TextUtils.isEmpty(menuTO.getIconeUrl())){
                try {
                    // Picasso's get() downloads synchronously, which is only allowed off the main
                    // thread, as here in doInBackground. Each icon's failure is caught on its own,
                    // so one bad URL skips only that icon and the task still returns true.
                    Picasso.with(context).load(menuTO.getIconeUrl()).get();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
