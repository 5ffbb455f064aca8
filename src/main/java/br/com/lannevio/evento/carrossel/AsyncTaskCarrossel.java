/*
 * Pulls carousel changes from the server in the background and mirrors them into the local
 * carousel table. The stored carousel sync date is sent as data_registro along with the current
 * event code. The reply lists changed records, deleted ids and a new date. Records are upserted by
 * external code and deleted ids are removed; a carousel-update broadcast goes out when anything
 * changed, and only then is the new date saved. The task's Boolean result is false on any
 * exception and true otherwise.
 */
package br.com.lannevio.evento.carrossel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.CarrosselDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.CarrosselPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.CarrosselTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncTaskCarrossel extends AsyncTask<Void, String, Boolean> {
    private static final String TAG = "ProcessoCarrossel";

    /**
     * Records from the last download, assigned only after the reply parses; stays null if the
     * request or parsing throws first.
     */
    protected List<CarrosselTO> lista;

    private Context context;

    private CustomizacaoCliente customizacaoCliente;

    public AsyncTaskCarrossel(Context context) {
        this.context = context;
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            CarrosselDAO carrosselDAO = new CarrosselDAO(context);
            SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
            SincronizacaoTO sincronizacao = sincronizacaoDAO.get();

            String dataRegistro = sincronizacao.getCarrossel();

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            // Builds RetornoListaWS<CarrosselTO> as a full generic type so Jackson fills the
            // records as CarrosselTO objects rather than plain maps.
            JavaType tipo = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, CarrosselTO.class);

            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("data_registro", dataRegistro);
            params2.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
            String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getCarrossel";
            String conteudo = new RequestHelper().get(TAG, url, params2, false);

            LogHelper.log(TAG, url);
            LogHelper.log(TAG, params2.toString());
            LogHelper.log(TAG, conteudo);

            RetornoListaWS<CarrosselTO> retorno = mapper.readValue(conteudo, tipo);
            lista = retorno.getResultado().getRegistros();
            for (CarrosselTO carrosselTO : lista) {
                CarrosselPO carrosselPO = new CarrosselPO(carrosselTO);
                // Matches on the server code, not the local id. A found row lends its local id to
                // the incoming record, which is then updated instead of created a second time.
                CarrosselPO antigo = carrosselDAO.findByChaveExterna(carrosselTO.getCodigo());
                if (antigo != null) {
                    carrosselTO.setId(antigo.getCarrosselTO().getId());
                    carrosselDAO.update(carrosselPO);
                } else {
                    carrosselDAO.create(carrosselPO);
                }
            }

            for (Integer id : retorno.getResultado().getExcluidos()) {
                // Deleted ids arrive as integers while external codes are strings, so each one is
                // converted first; ids with no local row are skipped.
                CarrosselPO o = carrosselDAO.findByChaveExterna(String.valueOf(id));
                if (o != null) {
                    carrosselDAO.remove(o);
                }
            }

            // No broadcast when both lists are empty, for example zero records and zero deletions,
            // though the date below is still advanced.
            if (!retorno.getResultado().getExcluidos().isEmpty()
                    || !retorno.getResultado().getRegistros().isEmpty()) {
                context.sendBroadcast(new Intent(Actions.getActionUpdateCarrossel()));
            }

            // Saved last, after all the writes above. If anything above throws, the old date
            // stays, and the next run asks for the same changes again.
            sincronizacao.setCarrossel(retorno.getResultado().getDataRegistro());
            sincronizacaoDAO.update(new SincronizacaoPO(sincronizacao));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
