/*
 * Holds one event menu entry as read from JSON by Jackson, with snake_case keys mapped onto the
 * fields and unknown keys ignored. Two getters apply defaults: getCorTexto substitutes black for a
 * blank text colour, and deveManterCorOriginal turns the nullable manterCorOriginal flag into a
 * boolean. tipo has no JSON annotation, and the two TIPO_MENU constants give its named values.
 */
package br.com.lannevio.evento.persistencia.to;

import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entidade de manutenção do menu do evento.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTO {
	
	// tipo do menu
	public static Integer TIPO_MENU_DASHBOARD = 1;
	public static Integer TIPO_MENU_PRINCIPAL = 2;

	private Integer id;
	
	@JsonProperty("id_evento_menu")
	private String idEventoMenu;

	@JsonProperty("id_evento")
	private String idEvento;
	
	@JsonProperty("id_funcionalidade")
	private String idFuncionalidade;
	
	@JsonProperty("nome_funcionalidade")
	private String nomeFuncionalidade;
	
	private String label;

	@JsonProperty("icone_url")
	private String iconeUrl;
	
	private String icone;
	
	private String ordem;
	
	@JsonProperty("cor_fundo")
	private String corFundo;
	
	@JsonProperty("cor_texto")
	private String corTexto;
	
	@JsonProperty("id_registro")
	private String idRegistro;
	
	@JsonProperty("manter_cor_original")
	private Integer manterCorOriginal;
	
	/**
	 * Expected to hold TIPO_MENU_DASHBOARD (1) or TIPO_MENU_PRINCIPAL (2); being protected,
	 * subclasses can read it directly.
	 */
	protected Integer tipo;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIdEventoMenu() {
		return idEventoMenu;
	}

	public void setIdEventoMenu(String idEventoMenu) {
		this.idEventoMenu = idEventoMenu;
	}

	public String getIdEvento() {
		return idEvento;
	}

	public void setIdEvento(String idEvento) {
		this.idEvento = idEvento;
	}

	public String getIdFuncionalidade() {
		return idFuncionalidade;
	}

	public void setIdFuncionalidade(String idFuncionalidade) {
		this.idFuncionalidade = idFuncionalidade;
	}

	public String getNomeFuncionalidade() {
		return nomeFuncionalidade;
	}

	public void setNomeFuncionalidade(String nomeFuncionalidade) {
		this.nomeFuncionalidade = nomeFuncionalidade;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOrdem() {
		return ordem;
	}

	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}

	public String getCorFundo() {
		return corFundo;
	}

	public void setCorFundo(String corFundo) {
		this.corFundo = corFundo;
	}

	public String getCorTexto() {
		// When StringHelper reports corTexto blank, the getter writes "#000000" back into the
		// field, so the default sticks for later reads and calling the getter changes the object's
		// state.
		if (StringHelper.isBlank(corTexto))
			corTexto = "#000000";
		
		return corTexto;
	}

	public void setCorTexto(String corTexto) {
		this.corTexto = corTexto;
	}

	public String getIcone() {
		return icone;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public String getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(String idRegistro) {
		this.idRegistro = idRegistro;
	}

	public String getIconeUrl() {
		return iconeUrl;
	}

	public void setIconeUrl(String iconeUrl) {
		this.iconeUrl = iconeUrl;
	}

	public Integer getManterCorOriginal() {
		return manterCorOriginal;
	}

	public void setManterCorOriginal(Integer manterCorOriginal) {
		this.manterCorOriginal = manterCorOriginal;
	}

	/**
	 * Treats a missing flag as keep: null or 1 return true, while 0, 2 or any other value return
	 * false.
	 */
	public boolean deveManterCorOriginal() {
		// manterCorOriginal == 1 compares an Integer to an int, which unboxes, so this is numeric
		// equality rather than reference equality; null is checked first so the unboxing never
		// sees null.
		return (manterCorOriginal == null || manterCorOriginal == 1);
	}
	
}
