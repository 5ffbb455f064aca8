/*
 * Maps between the numeric sponsor type and the feature enum: 1 is PATROCINADORES, 2 is
 * EXPOSITORES and any other code is APOIADORES. APOIADORES maps back to 0, so a code such as 3
 * does not survive a round trip.
 */
package br.com.lannevio.evento.patrocinadores;

import br.com.lannevio.evento.common.FuncionalidadeTP;

public class PatrocinadorHelper {

    public static FuncionalidadeTP getFuncionalidadeByTipoPatrocinador(int tipo) {
        switch (tipo) {
            case 1:
                return FuncionalidadeTP.PATROCINADORES;
            case 2:
                return FuncionalidadeTP.EXPOSITORES;
            default:
                return FuncionalidadeTP.APOIADORES;
        }
    }

    public static int getCodigoByFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
        switch (funcionalidadeTP) {
            case PATROCINADORES:
                return 1;
            case EXPOSITORES:
                return 2;
            default:
                return 0;
        }
    }

}
