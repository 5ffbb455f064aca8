/*
 * Holds one carousel entry read from JSON by Jackson and kept as a Serializable object. The public
 * fields and their accessors expose the same data, and most JSON key names differ from the Java
 * names. Unknown keys are skipped, and the two dates are parsed from day-only text.
 */
package br.com.lannevio.evento.persistencia.to;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarrosselTO implements Serializable {

    public static final String PARAM = "paramCarrosselTO";

    public String id;
    /**
     * The pattern has no time part, so a day string becomes midnight of that day in the
     * America/Sao_Paulo zone, not the device zone. Output prints only the day in that zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone =  "America/Sao_Paulo")
    @JsonProperty(value = "data_fim")
    public Date dataFim;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone =  "America/Sao_Paulo")
    @JsonProperty(value = "data_inicio")
    public Date dataInicio;
    /**
     * The rename applies to the whole property, so the JSON key descricao fills titulo and is also
     * the key used when writing.
     */
    @JsonProperty(value = "descricao")
    public String titulo;
    @JsonProperty(value = "id_registro")
    public String idRegistro;
    @JsonProperty(value = "arquivo")
    public String imagem;
    @JsonProperty(value = "id_funcionalidade")
    public String idFuncionalidade;
    @JsonProperty(value = "id_carrossel")
    public String codigo;
    @JsonProperty(value = "id_evento")
    public String idEvento;
    /**
     * With no annotation it binds to the key ordem. It stays a String, unlike the Integer ordem of
     * GrupoProgramacaoTO, so any numeric order has to be parsed from the text.
     */
    public String ordem;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
    
    public Date getDataInicio() { return dataInicio; }
    public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
    
    public String getTitulo() { return titulo; }
    public void setTitulo(String titulo) { this.titulo = titulo; }

    public String getIdRegistro() { return idRegistro; }
    public void setIdRegistro(String idRegistro) { this.idRegistro = idRegistro; }

    public String getImagem() { return imagem; }
    public void setImagem(String imagem) { this.imagem = imagem; }

    public String getIdFuncionalidade() { return idFuncionalidade; }

    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public String getIdEvento() { return idEvento; }
    public void setIdEvento(String idEvento) { this.idEvento = idEvento; }

    public String getOrdem() { return ordem; }
    public void setOrdem(String ordem) { this.ordem = ordem; }
}
