/*
 * Click handler that opens an activity. onClick builds an Intent for the target class, stores this
 * listener itself as a Serializable extra under PARAM_FUNCIONLIDADE_OPEN, copies each bundle entry
 * as a string extra, and starts the activity from the clicked view's context. The opened screen
 * can read the listener back and call getFuncionalidadeTP and getBundle.
 */
package br.com.lannevio.evento.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.lannevio.evento.common.FuncionalidadeTP;

import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class OpenClickListener implements View.OnClickListener, Serializable {

	public static final String PARAM_FUNCIONLIDADE_OPEN = "paramFuncionalidadeOpen";
	public static final String PARAM_ID_REGISTRO = "idRegistroParam";
	
	private Class<? extends Activity> newActivity;
	private Map<String, String> bundle;
	private FuncionalidadeTP funcionalidadeTP;

	/**
	 * Leaves bundle and funcionalidadeTP null, so the only extra added is the listener itself.
	 */
	public OpenClickListener(Class<? extends Activity> newActivity) {
		this.newActivity = newActivity;
	}
	
	public OpenClickListener(Class<? extends Activity> newActivity, Map<String, String> bundle) {
		this.newActivity = newActivity;
		this.bundle = bundle;
	}
	
	public OpenClickListener(FuncionalidadeTP funcionalidadeTP, Map<String, String> bundle) {
		this.funcionalidadeTP = funcionalidadeTP;
		// The target class comes from the feature type, so a null funcionalidadeTP throws
		// NullPointerException here.
		this.newActivity = funcionalidadeTP.getActivityClass();
		this.bundle = bundle;
	}
		
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), newActivity);
		intent.putExtra(PARAM_FUNCIONLIDADE_OPEN, this);
		
		// Put extras of Bundle
		if ( bundle != null ) {
			if ( !bundle.isEmpty() ) {
				Set<Entry<String, String>> set = bundle.entrySet();
				
				for ( Entry<String, String> entry : set ) {
					intent.putExtra(entry.getKey(), entry.getValue());
				}
			}
		}
		
		v.getContext().startActivity(intent);
	}
	
	public FuncionalidadeTP getFuncionalidadeTP() {
		return funcionalidadeTP;
	}
	
	public Map<String, String> getBundle() {
		return bundle;
	}
}
