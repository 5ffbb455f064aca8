/*
 * Pairs each treatment constant with a numeric code and a string resource id, where SEM_TRATAMENTO
 * has 0.
 */
package br.com.lannevio.evento.common;

import br.com.lannevio.evento.R;

public enum TratamentoTP {

	SR(0, R.string.sr),
	SRA(1, R.string.sra),
	DR(2, R.string.dr),
	DRA(3, R.string.dra),
	SEM_TRATAMENTO(4, 0);

	private final int codigo;
	private final int resDestricao;
	private TratamentoTP(int codigo, int resDestricao) {
		this.codigo = codigo;
		this.resDestricao = resDestricao;
	}

	public int getCodigo() {
		return codigo;
	}
	
	public int getResDestricao(){
		return resDestricao;
	}
	
	public static TratamentoTP parse(Integer codigo){
		// Code 4 (SEM_TRATAMENTO) parses to null, the same as a null or unknown code; for example,
		// parse(2) gives DR and parse(4) gives null.
		if(codigo == null || codigo.intValue() == SEM_TRATAMENTO.getCodigo()){
			return null;
		}
		for(TratamentoTP tp : values()){
			if(tp.codigo == codigo){
				return tp;
			}
		}
		return null;
	}
}
