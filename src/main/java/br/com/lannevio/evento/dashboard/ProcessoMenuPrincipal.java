/*
 * Abstract background task that replaces the stored main menu of the current event with the list
 * from "get_menu_principal". It builds the request and parses it like the dashboard task, but logs
 * failures through LogHelper. It deletes every stored row of type TIPO_MENU_PRINCIPAL before
 * writing the new entries. Subclasses supply onPostExecute; MainActivity's version starts the
 * dashboard fetch when this returns true.
 */
package br.com.lannevio.evento.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProcessoMenuPrincipal extends AsyncTask<Void, String, Boolean>{

    private static final String TAG = "ProcessoMenuPrincipal";
    private RetornoListaWS<MenuTO> resultado;
    private Context context;

    public ProcessoMenuPrincipal(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, MenuTO.class);
        Map<String, String> params = new HashMap<String, String>();

        params.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
        String endPoint = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "get_menu_principal";

        try {
            String json = new RequestHelper().get(TAG, endPoint, params, false);
            resultado = mapper.readValue(json, type);
        } catch (Exception e) {
            LogHelper.log(e);
            // Returning false here, before removeAll runs, keeps the previously stored main menu
            // intact when the request or parsing fails.
            return false;
        }

        if (resultado == null || resultado.getResultado() == null || resultado.getResultado().getRegistros() == null || resultado.getResultado().getRegistros().isEmpty()) {
            // An empty list is treated as a failure too, so a blank reply never wipes the stored
            // menu.
            return false;
        }

        MenuDAO menuDAO = new MenuDAO(context);

        // The stored main menu rows are cleared before the new list is written; the dashboard
        // rows in the same table stay.
        menuDAO.removeAll(MenuTO.TIPO_MENU_PRINCIPAL);

        for (MenuTO menuTO : resultado.getResultado().getRegistros()) {

            menuTO.setTipo(MenuTO.TIPO_MENU_PRINCIPAL);

            MenuPO menuPO = new MenuPO(menuTO);

            // With this type's rows already removed, a match can come only from an entry written
            // earlier in this same loop, such as a repeated idEventoMenu, which then updates that
            // row instead of adding a second one.
            MenuPO menuPOBanco = menuDAO.findByChaveExterna(menuTO.getIdEventoMenu(), MenuTO.TIPO_MENU_PRINCIPAL);

            if (menuPOBanco != null) {
                menuTO.setId(menuPOBanco.getMenuTO().getId());
                menuDAO.update(menuPO);
            } else {
                menuDAO.create(menuPO);
            }
        }
        return true;
    }
}
