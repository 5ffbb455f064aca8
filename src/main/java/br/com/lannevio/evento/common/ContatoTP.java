/*
 * Lists contact types, each with a numeric code plus string and drawable resource ids used to
 * label and draw it; parse maps a stored code back to its constant.
 */
package br.com.lannevio.evento.common;

import br.com.lannevio.evento.R;

public enum ContatoTP {

	EMAIL(1 , R.string.contato_email, R.drawable.contato_email),
	TELEFONE(2 , R.string.contato_telefone, R.drawable.contato_telefone),
	CELULAR(3 , R.string.contato_celular, R.drawable.contato_telefone),
	FAX(4 , R.string.contato_fax, R.drawable.contato_telefone),
	PABX(5 , R.string.contato_pabx, R.drawable.contato_telefone),
	SITE(6 , R.string.contato_site, R.drawable.contato_site),
	BLOG(7 , R.string.contato_blog, R.drawable.contato_site),
	REDE_SOCIAL(8 , R.string.contato_rede_social, R.drawable.contato_site),
	/**
	 * -1 is not a valid resource id, so a caller that loads getResIcon as a drawable must handle
	 * OUTROS separately.
	 */
	OUTROS(9 , R.string.contato_outros, -1);
	
	private final int codigo;
	private final int resDescricao;
	private final int resIcon;
	private ContatoTP(int codigo, int resDescricao, int resIcon) {
		this.codigo = codigo;
		this.resDescricao = resDescricao;
		this.resIcon = resIcon;
	}
	public int getCodigo() {
		return codigo;
	}
	
	public int getResDestricao(){
		return resDescricao;
	}
	
	/**
	 * Returns null for a null code and for a code no constant has; for example, parse(3) gives
	 * CELULAR and parse(10) gives null.
	 */
	public static ContatoTP parse(Integer codigo){
		if(codigo == null){
			return null;
		}
		for(ContatoTP tp : values()){
			if(tp.codigo == codigo){
				return tp;
			}
		}
		return null;
	}
	public int getResIcon() {
		return resIcon;
	}
}
