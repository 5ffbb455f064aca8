package br.com.lannevio.evento.gcm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Sends stored POST requests one at a time on a background looper. A request's row stays in the
 * database until the server accepts it, it has no inclusion date, or it is more than 30 days old.
 */
public class SubmitRequestService extends Service {
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;
	private SubmitRequestDAO submitRequestDAO;
	public static final String TAG = "submitRequestService";
	private ObjectMapper mapper = new ObjectMapper();

	// Handler that receives messages from the thread
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (FragmentExtended.isOnline(SubmitRequestService.this)) {
				SubmitRequestTO submitRequestTO = (SubmitRequestTO) msg.obj;
				try {
					// On IOException the row is kept and is retried only when the service is
					// created again.
					String retorno = new RequestHelper().post(TAG, submitRequestTO.getUrl(), submitRequestTO.getParams());
					JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, JsonNode.class, CriticaMensageriaTO.class);
					RetornoMensageriaWS retornoWS = mapper.readValue(retorno, javaType);
					if (retornoWS.getStatus()) {
						submitRequestDAO.removeByPK(new SubmitRequestPO(submitRequestTO));
					} else if (submitRequestTO.getDtInclusao() != null) {
						long diff = new Date().getTime() - submitRequestTO.getDtInclusao().getTime();
						// Integer division by 86,400,000 ms, so 30 days and 23 hours gives 30.
						// Deletion starts only after 31 full days.
						long dias = diff / (24 * 60 * 60 * 1000);
						if (dias > 30) {
							LogHelper.log(new Exception("Excluindo requisição por ter extrapolado o prazo de tentativas: " + submitRequestTO.getUrl()));
							submitRequestDAO.removeByPK(new SubmitRequestPO(submitRequestTO));
						}
					} else {
						LogHelper.log(new Exception("Excluindo por não ter data de inclusão: " + submitRequestTO.getUrl()));
						submitRequestDAO.removeByPK(new SubmitRequestPO(submitRequestTO));
					}
				} catch (IOException e) {
					LogHelper.log(e);
				}
			} else {
				// With no connection the row is kept. The receiver is enabled so a later
				// connectivity change restarts the service.
				LogHelper.log(TAG, "Habilitando receiver");
				ComponentName receiver = new ComponentName(SubmitRequestService.this, VerificaPendenciaRequestReceiver.class);
				PackageManager pm = SubmitRequestService.this.getPackageManager();
				pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			}

			// Stop the service using the startId, so that we don't stop
			// the service in the middle of handling another job
			if (msg.arg1 > 0) {
				// Replayed requests carry -1 and never stop the service. stopSelf(startId) stops
				// it only when startId is the latest start received.
				stopSelf(msg.arg1);
			}
		}
	}

	@Override
	public void onCreate() {
		// Start up the thread running the service. Note that we create a
		// separate thread because the service normally runs in the process's
		// main thread, which we don't want to block. We also make it
		// background priority so CPU-intensive work doesn't disrupt our UI.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// Get the HandlerThread's Looper and use it for our Handler
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		submitRequestDAO = new SubmitRequestDAO(this);
		// Replays every pending row. This runs before the first onStartCommand, which stores its
		// own request only afterwards, so that request is not queued twice.
		List<SubmitRequestPO> listaPos = submitRequestDAO.findAll();
		LogHelper.log(TAG, "Buscando pendentes: " + listaPos.size());
		for (SubmitRequestPO po : listaPos) {
			SubmitRequestTO submitRequestTO = po.getSubmitRequestTO();
			Message msg = mServiceHandler.obtainMessage();
			// -1 marks a replayed request that must not call stopSelf.
			msg.arg1 = -1;
			msg.obj = submitRequestTO;
			mServiceHandler.sendMessage(msg);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(SubmitRequestTO.PARAM)) {
			SubmitRequestTO submitRequestTO = (SubmitRequestTO) intent.getSerializableExtra(SubmitRequestTO.PARAM);
			// Stored before queuing so the request survives the process being killed. The returned
			// row id is narrowed to int.
			submitRequestTO.setId((int) submitRequestDAO.create(new SubmitRequestPO(submitRequestTO)));

			// For each start request, send a message to start a job and
			// deliver the
			// start ID so we know which request we're stopping when we finish
			// the job
			Message msg = mServiceHandler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = submitRequestTO;
			mServiceHandler.sendMessage(msg);
		} else {
			LogHelper.log(TAG, "Executando sem parâmetros");
		}

		// If we get killed, after returning from here, restart
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// We don't provide binding, so return null
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.log(TAG, "Encerrando servico...");
		mServiceLooper.quit();
	}

}
