/*
 * Holds one visitor's profile in two forms: Jackson binds it from JSON, and Android flattens it
 * into a Parcel. The @JsonProperty names link snake_case server keys to fields whose names differ.
 * writeToParcel writes every field in one fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back through readFromParcel in that same sequence, so the two lists
 * must change together. Besides plain accessors, the name getters join nome and sobrenome, and
 * getLocalizador chooses which identifier field to return.
 */
package br.com.lannevio.evento.persistencia.to;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keys in the payload that match no property are skipped instead of making the whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitanteTO implements Parcelable {

    public static final String PARAM = "VisitanteTO";
    public static final String PARAM_CODIGO = "codigoVisitanteTO";

    private Integer id;

    //Codigo do visitante
    @JsonProperty("id_evt_visitante")
    private String codigo;

    /**
     * idVisitante is read from id_visitante, while codigo above is read from id_evt_visitante;
     * both travel in the parcel as strings right after id.
     */
    @JsonProperty("id_visitante")
    private String idVisitante;

    //Forma de tratamento do visitante
    @JsonProperty("tratamento")
    private Integer titulo;

    /**
     * The fields from nome to localizador have no annotation, so each binds to the JSON key
     * spelled like the field.
     */
    private String nome;
    private String email;
    private String senha;
    private String celular;
    private String cargo;
    private String imagem;
    private String telefone;
    private String empresa;
    private String biografia;
    private String site;
    private String localizador;

    @JsonProperty("area_atuacao")
    private String areaAtuacao;

    private String cpf;

    @JsonProperty("avatar_original")
    private String avatarOriginal;

    /**
     * Especialidade do visitante
     */
    private String especialidade;

    //crm
    private String crm;

    /**
     * Bound from crm_uf; the annotation is the only link between that key and this field name.
     */
    @JsonProperty("crm_uf")
    private String crmEstado;

    //matrícula do visitante
    private String matricula;

    private String sobrenome;
    private String facebook;
    private String twitter;
    private String linkedin;
    /**
     * Integer rather than int, so a missing key leaves it null, and writeSerializable keeps that
     * null through the parcel.
     */
    private Integer excluido;
    /**
     * Parsed with a four-digit year, month and day, then a space, then 24-hour hours, minutes and
     * seconds; text in any other shape makes Jackson reject the value.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonProperty("data_edicao")
    private Date dataEdicao;

    //Código do grupo no qual o participante está
    @JsonProperty("id_grupo")
    private String idGrupo;

    //Código do grupo usado no quiz
    @JsonProperty("id_quiz_grupo")
    private String idQuizGrupo;

    /**
     * The key says quiz but the field says quis; the annotation is what joins them, so renaming
     * the field alone keeps the binding.
     */
    @JsonProperty("quiz_grupo_descricao")
    private String quisGrupoDescricao;

    //Array com passagens do usuário
    ArrayList<PassagemTO> passagens;

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; CREATOR calls it when the
     * object is unparceled.
     */
    public VisitanteTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    public VisitanteTO() {
        super();
    }

    /**
     * Android finds this static field by its name to unparcel instances; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<VisitanteTO> CREATOR = new Parcelable.Creator<VisitanteTO>() {
        public VisitanteTO createFromParcel(Parcel in) {
            return new VisitanteTO(in);
        }

        public VisitanteTO[] newArray(int size) {
            return new VisitanteTO[size];
        }
    };

    /**
     * Zero means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here differs from the declaration order and must be mirrored exactly in
     * readFromParcel: a field added in one place but not the other, or at a different slot, shifts
     * every later value into the wrong field. writeString keeps null strings as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.id);
        parcel.writeString(this.codigo);
        parcel.writeString(this.idVisitante);
        parcel.writeString(this.email);
        parcel.writeString(this.senha);
        parcel.writeSerializable(this.titulo);
        parcel.writeString(this.nome);
        parcel.writeString(this.especialidade);
        parcel.writeString(this.cargo);
        parcel.writeString(this.sobrenome);
        parcel.writeString(this.imagem);
        parcel.writeString(this.telefone);
        parcel.writeString(this.celular);
        parcel.writeString(this.empresa);
        parcel.writeString(this.biografia);
        parcel.writeString(this.site);
        parcel.writeString(this.facebook);
        parcel.writeString(this.twitter);
        parcel.writeString(this.linkedin);
        parcel.writeString(this.crm);
        parcel.writeString(this.crmEstado);
        parcel.writeSerializable(this.excluido);
        parcel.writeSerializable(this.dataEdicao);
        parcel.writeString(this.idGrupo);
        parcel.writeString(this.idQuizGrupo);
        parcel.writeString(this.quisGrupoDescricao);
        // The list goes through Java serialization rather than Parcelable, so the list and every
        // PassagemTO in it must be Serializable, or writeSerializable fails at runtime.
        parcel.writeSerializable(this.passagens);
        parcel.writeString(this.matricula);
        parcel.writeString(this.localizador);
        parcel.writeString(this.areaAtuacao);
        parcel.writeString(this.cpf);
        parcel.writeString(this.avatarOriginal);
    }

    /**
     * Reads values in exactly the sequence writeToParcel wrote them. Each cast assumes the writer
     * stored that type at that slot.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = (Integer) parcel.readSerializable();
        this.codigo = parcel.readString();
        this.idVisitante = parcel.readString();
        this.email = parcel.readString();
        this.senha = parcel.readString();
        this.titulo = (Integer) parcel.readSerializable();
        this.nome = parcel.readString();
        this.especialidade = parcel.readString();
        this.cargo = parcel.readString();
        this.sobrenome = parcel.readString();
        this.imagem = parcel.readString();
        this.telefone = parcel.readString();
        this.celular = parcel.readString();
        this.empresa = parcel.readString();
        this.biografia = parcel.readString();
        this.site = parcel.readString();
        this.facebook = parcel.readString();
        this.twitter = parcel.readString();
        this.linkedin = parcel.readString();
        this.crm = parcel.readString();
        this.crmEstado = parcel.readString();
        this.excluido = (Integer) parcel.readSerializable();
        this.dataEdicao = (Date) parcel.readSerializable();
        this.idGrupo = parcel.readString();
        this.idQuizGrupo = parcel.readString();
        this.quisGrupoDescricao = parcel.readString();
        // Unchecked cast: the element type is not verified here, so a wrong element type would
        // show up only when an element is used.
        this.passagens = (ArrayList<PassagemTO>) parcel.readSerializable();
        this.matricula = parcel.readString();
        this.localizador = parcel.readString();
        this.areaAtuacao = parcel.readString();
        this.cpf = parcel.readString();
        this.avatarOriginal = parcel.readString();

    }

    /**
     * Returns the same text as getNomeSobrenome: nome and sobrenome joined by
     * StringHelper.mergeSeparator with a single space, so nome X and sobrenome Y give X Y.
     */
    public String getNomeCompleto(Context context) {
        return StringHelper.mergeSeparator(" ", this.nome, this.sobrenome);
    }

    public String getNomeSobrenome() {
        return StringHelper.mergeSeparator(" ", this.nome, this.sobrenome);
    }

    public Integer getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getEmail() {
        return email;
    }

    public String getSenha() {
        return senha;
    }

    public Integer getTitulo() {
        return titulo;
    }

    public String getNome() {
        return nome;
    }

    public String getEspecialidade() {
        return especialidade;
    }

    public String getCargo() {
        return cargo;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public String getImagem() {
        return imagem;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getCelular() {
        return celular;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getBiografia() {
        return biografia;
    }

    public String getSite() {
        return site;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getCrm() {
        return crm;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public String getIdQuizGrupo() {
        return idQuizGrupo;
    }

    public String getQuisGrupoDescricao() {
        return quisGrupoDescricao;
    }

    public ArrayList<PassagemTO> getPassagens() {
        return passagens;
    }

    public String getCrmEstado() {
        return crmEstado;
    }

    public Integer getExcluido() {
        return excluido;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }



    //Campo setadores **********************************************************************************************************************************************************************************************************************

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setTitulo(Integer titulo) {
        this.titulo = titulo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setEspecialidade(String especialidade) {
        this.especialidade = especialidade;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setBiografia(String biografia) {
        this.biografia = biografia;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public void setCrm(String crm) {
        this.crm = crm;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public void setLocalizador(String localizador) {
        this.localizador = localizador;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    public void setIdQuizGrupo(String idQuizGrupo) {
        this.idQuizGrupo = idQuizGrupo;
    }

    public void setQuisGrupoDescricao(String quisGrupoDescricao) {
        this.quisGrupoDescricao = quisGrupoDescricao;
    }

    public void setPassagens(ArrayList<PassagemTO> passagens) {
        this.passagens = passagens;
    }

    public void setCrmEstado(String crmEstado) {
        this.crmEstado = crmEstado;
    }

    public void setExcluido(Integer excluido) {
        this.excluido = excluido;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    /**
     * Returns one of four identifier fields, chosen by the tipoAutenticacao value inside the
     * method.
     */
    public String getLocalizador(){
        String localizador;
        int tipoAutenticacao = 3;

        // With the value fixed at 3, the result is the localizador field. Setting it to 1 returns
        // crm, 2 returns email, and any other number returns matricula.
        switch(tipoAutenticacao) {
            case 1:
                localizador = this.crm;
                break;
            case 2:
                localizador = this.email;
                break;
            case 3:
                localizador = this.localizador;
                break;
            default:
                localizador = this.matricula;
        }

        return localizador;
    }

    public String getAreaAtuacao() {
        return areaAtuacao;
    }

    public void setAreaAtuacao(String areaAtuacao) {
        this.areaAtuacao = areaAtuacao;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getAvatarOriginal() {
        return avatarOriginal;
    }

    public void setAvatarOriginal(String avatarOriginal) {
        this.avatarOriginal = avatarOriginal;
    }

    public String getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(String idVisitante) {
        this.idVisitante = idVisitante;
    }
}
