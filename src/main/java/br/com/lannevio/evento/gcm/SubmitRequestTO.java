/*
 * Describes one pending HTTP POST, made of a URL and a form-encoded body, that
 * SubmitRequestService receives as an Intent extra. The service stores it through SubmitRequestDAO
 * and posts it. It deletes the request on a successful reply, or once a failed request is over 30
 * days old. fillParams builds the body and send hands the object to the service.
 */
package br.com.lannevio.evento.gcm;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.tcsistemas.common.net.HttpHelper;
import br.com.tcsistemas.common.string.StringHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SubmitRequestTO implements Serializable {

	private Integer id;
	private String url;
	private String params;
	private Date dtInclusao;

	public static final String PARAM = "paramSubitRequestTO";

	/**
	 * Stamps the creation time used by the service's 30-day retry limit. The url-only constructor
	 * leaves dtInclusao null, so the service deletes such a request on its first unsuccessful
	 * reply.
	 */
	public SubmitRequestTO() {
		dtInclusao = new Date();
	}

	public SubmitRequestTO(String url) {
		this.url = url;
	}

	/**
	 * Overwrites params with a query string. mshash is always included, while blank id arrays are
	 * left out. The token is added only when a registration id is stored under pref_reg_id.
	 */
	public void fillParams(String msg_id_array, String campanha_id_array, Context context) throws IOException {
		Map<String, String> mapParams = new HashMap<String, String>();
		CustomizacaoCliente  customizacaoCliente = new CustomizacaoCliente(context);
		mapParams.put("mshash",customizacaoCliente.getMshash());
		if (StringHelper.isNotBlank(msg_id_array)) {
			mapParams.put("msg_id_array", msg_id_array);
		}
		if (StringHelper.isNotBlank(campanha_id_array)) {
			mapParams.put("campanha_id_array", campanha_id_array);
		}
		String regId = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", null);
		if (regId != null) {
			mapParams.put("token", regId);
		}
		params = HttpHelper.getQueryString(mapParams);
	}

	/**
	 * The whole object travels as a Serializable extra under PARAM. The service then assigns id
	 * from the row it inserts.
	 */
	public void send(Context context) {
		Intent intent = new Intent(context, SubmitRequestService.class);
		intent.putExtra(PARAM, this);
		context.startService(intent);
	}

	public Date getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
