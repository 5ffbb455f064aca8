/*
 * Gives access to the locally stored user. findUsuario passes no filter to findFirst, so it
 * returns whichever user row comes first.
 */
package br.com.lannevio.evento.persistencia.dao;

import android.content.Context;

import br.com.lannevio.evento.persistencia.DAO;
import br.com.lannevio.evento.persistencia.po.UsuarioPO;

public class UsuarioDAO extends DAO<UsuarioPO> {

    public UsuarioDAO(Context context) {
        super(context, UsuarioPO.class);
    }

    public UsuarioPO findUsuario() {
        return findFirst(null);
    }

}
