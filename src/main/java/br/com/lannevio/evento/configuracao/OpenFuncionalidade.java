/*
 * Pairs a feature type with an optional map of string parameters, keeping both as plain fields. It
 * also implements a click listener and Serializable, so one object can be attached to a view and
 * stored or passed as serialized data. The map is replaceable after construction.
 */
package br.com.lannevio.evento.configuracao;

import android.view.View;

import br.com.lannevio.evento.common.FuncionalidadeTP;

import java.io.Serializable;
import java.util.Map;

public class OpenFuncionalidade implements View.OnClickListener, Serializable{

    /**
     * Public key name; nothing here reads or writes it.
     */
    public static final String PARAM_OPEN = "openFuncionalidadePara";

    private final FuncionalidadeTP funcionalidadeTP;
    /**
     * Null when the single-argument constructor is used, until setParams assigns a map. For
     * serialization to succeed, the map stored here must itself be serializable.
     */
    private Map<String, String> params;

    public OpenFuncionalidade(FuncionalidadeTP funcionalidadeTP, Map<String, String> params) {
        this.funcionalidadeTP = funcionalidadeTP;
        this.params = params;
    }

    public OpenFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
        this.funcionalidadeTP = funcionalidadeTP;
    }


    public FuncionalidadeTP getFuncionalidadeTP() {
        return funcionalidadeTP;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void onClick(View v) {
    }

}
