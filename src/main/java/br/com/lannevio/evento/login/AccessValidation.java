/*
 * Holds one person's record as received in JSON, with each field bound to a snake_case key through
 * Jackson annotations, and carries it between Android components as a Parcelable. Jackson builds
 * an instance through the no-argument constructor and fills the annotated fields. The Parcel
 * constructor and writeToParcel copy the same fields in one fixed order, so a parcel written by
 * one can only be read back by the other. CadastroActivity receives an instance through an Intent
 * extra and reads name, surname, email and the visitor id from it.
 */
package br.com.lannevio.evento.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Implements Parcelable so an instance can travel inside an Intent; the CREATOR field below is
 * what Parcel lookups such as getParcelableExtra use to rebuild it.
 */
public class AccessValidation implements Parcelable {

  /**
   * Keys in the JSON payload are the annotation values, not the field names, so renaming a field
   * leaves the JSON mapping unchanged but its position in the parcel methods still matters.
   */
  @JsonProperty("avatar_original") private String avatarOriginal;
  /**
   * Numeric ids use boxed Integer so an absent JSON value stays null; the parcel code keeps that
   * null by writing a presence byte.
   */
  @JsonProperty("id_grupo") private Integer idGrupo;
  @JsonProperty("telefone") private String telefone;
  @JsonProperty("id_evento") private Integer idEvento;
  @JsonProperty("id_evt_app") private Integer idEvtApp;
  @JsonProperty("linkedin") private String linkedin;
  @JsonProperty("compartilhar_contatos") private Integer compartilharContatos;
  @JsonProperty("senha") private String senha;
  @JsonProperty("twitter") private String twitter;
  @JsonProperty("cpf") private String cpf;
  @JsonProperty("celular") private String celular;
  @JsonProperty("tratamento") private Integer tratamento;
  @JsonProperty("sobrenome") private String sobrenome;
  @JsonProperty("cargo") private String cargo;
  @JsonProperty("email") private String email;
  @JsonProperty("crm") private String crm;
  @JsonProperty("especialidade") private String especialidade;
  @JsonProperty("data_edicao") private String dataEdicao ;
  @JsonProperty("facebook") private String facebook;
  @JsonProperty("imagem") private String imagem;
  @JsonProperty("biografia") private String biografia;
  @JsonProperty("nome") private String nome ;
  @JsonProperty("area_atuacao") private String areaAtuacao;
  @JsonProperty("descricao") private String descricao;
  @JsonProperty("site") private String site;
  /**
   * When non-null, this is sent as id_evt_visitante in CadastroActivity's sign-up request.
   */
  @JsonProperty("id_evt_visitante") private Integer idEvtVisitante;
  @JsonProperty("data_cadastro") private String dataCadastro;
  @JsonProperty("matricula") private String matricula;
  @JsonProperty("crm_uf") private String crmUf;
  @JsonProperty("empresa") private String empresa;
  @JsonProperty("id_evt_cliente") private Integer idEvtCliente;
  @JsonProperty("identificador") private String identificador;

  /**
   * No-argument constructor lets Jackson create an empty instance before assigning the annotated
   * fields.
   */
  public AccessValidation() {
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; each read advances the parcel
   * position, so a single read out of place shifts every later field into the wrong slot.
   */
  protected AccessValidation(Parcel in) {
    avatarOriginal = in.readString();
    // A 0 byte marks a null Integer and any other byte means an int follows; e.g. byte 1 then 42
    // yields idGrupo 42, while a lone 0 leaves it null and the next read is telefone.
    if (in.readByte() == 0) {
      idGrupo = null;
    } else {
      idGrupo = in.readInt();
    }
    telefone = in.readString();
    if (in.readByte() == 0) {
      idEvento = null;
    } else {
      idEvento = in.readInt();
    }
    if (in.readByte() == 0) {
      idEvtApp = null;
    } else {
      idEvtApp = in.readInt();
    }
    linkedin = in.readString();
    if (in.readByte() == 0) {
      compartilharContatos = null;
    } else {
      compartilharContatos = in.readInt();
    }
    senha = in.readString();
    twitter = in.readString();
    cpf = in.readString();
    celular = in.readString();
    if (in.readByte() == 0) {
      tratamento = null;
    } else {
      tratamento = in.readInt();
    }
    sobrenome = in.readString();
    cargo = in.readString();
    email = in.readString();
    crm = in.readString();
    especialidade = in.readString();
    dataEdicao = in.readString();
    facebook = in.readString();
    imagem = in.readString();
    biografia = in.readString();
    nome = in.readString();
    areaAtuacao = in.readString();
    descricao = in.readString();
    site = in.readString();
    if (in.readByte() == 0) {
      idEvtVisitante = null;
    } else {
      idEvtVisitante = in.readInt();
    }
    dataCadastro = in.readString();
    matricula = in.readString();
    crmUf = in.readString();
    empresa = in.readString();
    if (in.readByte() == 0) {
      idEvtCliente = null;
    } else {
      idEvtCliente = in.readInt();
    }
    // Last field read, matching the final write in writeToParcel.
    identificador = in.readString();
  }

  /**
   * Strings are written directly because Parcel.writeString accepts null, while each Integer is
   * written as a presence byte plus value because writeInt takes a primitive and unboxing null
   * would throw NullPointerException; flags is not used.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(avatarOriginal);
    // Null writes only the 0 byte; non-null writes 1 and then the int, so idGrupo 42 becomes 1
    // followed by 42.
    if (idGrupo == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(idGrupo);
    }
    dest.writeString(telefone);
    if (idEvento == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(idEvento);
    }
    if (idEvtApp == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(idEvtApp);
    }
    dest.writeString(linkedin);
    if (compartilharContatos == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(compartilharContatos);
    }
    dest.writeString(senha);
    dest.writeString(twitter);
    dest.writeString(cpf);
    dest.writeString(celular);
    if (tratamento == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(tratamento);
    }
    dest.writeString(sobrenome);
    dest.writeString(cargo);
    dest.writeString(email);
    dest.writeString(crm);
    dest.writeString(especialidade);
    dest.writeString(dataEdicao);
    dest.writeString(facebook);
    dest.writeString(imagem);
    dest.writeString(biografia);
    dest.writeString(nome);
    dest.writeString(areaAtuacao);
    dest.writeString(descricao);
    dest.writeString(site);
    if (idEvtVisitante == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(idEvtVisitante);
    }
    dest.writeString(dataCadastro);
    dest.writeString(matricula);
    dest.writeString(crmUf);
    dest.writeString(empresa);
    if (idEvtCliente == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(idEvtCliente);
    }
    // Final write; any new field must be appended here and read at the same point in the Parcel
    // constructor.
    dest.writeString(identificador);
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
   * newArray allocates an array of nulls of the given size.
   */
  public static final Creator<AccessValidation> CREATOR = new Creator<AccessValidation>() {
    @Override public AccessValidation createFromParcel(Parcel in) {
      return new AccessValidation(in);
    }

    @Override public AccessValidation[] newArray(int size) {
      return new AccessValidation[size];
    }
  };

  /**
   * The accessors below return and replace fields directly; the Integer getters return null when
   * the value was absent from the JSON or written as null into the parcel.
   */
  public String getAvatarOriginal() {
    return avatarOriginal;
  }

  public void setAvatarOriginal(String avatarOriginal) {
    this.avatarOriginal = avatarOriginal;
  }

  public Integer getIdGrupo() {
    return idGrupo;
  }

  public void setIdGrupo(Integer idGrupo) {
    this.idGrupo = idGrupo;
  }

  public String getTelefone() {
    return telefone;
  }

  public void setTelefone(String telefone) {
    this.telefone = telefone;
  }

  public Integer getIdEvento() {
    return idEvento;
  }

  public void setIdEvento(Integer idEvento) {
    this.idEvento = idEvento;
  }

  public Integer getIdEvtApp() {
    return idEvtApp;
  }

  public void setIdEvtApp(Integer idEvtApp) {
    this.idEvtApp = idEvtApp;
  }

  public String getLinkedin() {
    return linkedin;
  }

  public void setLinkedin(String linkedin) {
    this.linkedin = linkedin;
  }

  public Integer getCompartilharContatos() {
    return compartilharContatos;
  }

  public void setCompartilharContatos(Integer compartilharContatos) {
    this.compartilharContatos = compartilharContatos;
  }

  public String getSenha() {
    return senha;
  }

  public void setSenha(String senha) {
    this.senha = senha;
  }

  public String getTwitter() {
    return twitter;
  }

  public void setTwitter(String twitter) {
    this.twitter = twitter;
  }

  public String getCpf() {
    return cpf;
  }

  public void setCpf(String cpf) {
    this.cpf = cpf;
  }

  public String getCelular() {
    return celular;
  }

  public void setCelular(String celular) {
    this.celular = celular;
  }

  public Integer getTratamento() {
    return tratamento;
  }

  public void setTratamento(Integer tratamento) {
    this.tratamento = tratamento;
  }

  public String getSobrenome() {
    return sobrenome;
  }

  public void setSobrenome(String sobrenome) {
    this.sobrenome = sobrenome;
  }

  public String getCargo() {
    return cargo;
  }

  public void setCargo(String cargo) {
    this.cargo = cargo;
  }

  /**
   * Copied into CadastroActivity's email field when an instance is passed in.
   */
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getCrm() {
    return crm;
  }

  public void setCrm(String crm) {
    this.crm = crm;
  }

  public String getEspecialidade() {
    return especialidade;
  }

  public void setEspecialidade(String especialidade) {
    this.especialidade = especialidade;
  }

  public String getDataEdicao() {
    return dataEdicao;
  }

  public void setDataEdicao(String dataEdicao) {
    this.dataEdicao = dataEdicao;
  }

  public String getFacebook() {
    return facebook;
  }

  public void setFacebook(String facebook) {
    this.facebook = facebook;
  }

  public String getImagem() {
    return imagem;
  }

  public void setImagem(String imagem) {
    this.imagem = imagem;
  }

  public String getBiografia() {
    return biografia;
  }

  public void setBiografia(String biografia) {
    this.biografia = biografia;
  }

  /**
   * getNome and getSobrenome are joined with a space by CadastroActivity to prefill its name
   * field.
   */
  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getAreaAtuacao() {
    return areaAtuacao;
  }

  public void setAreaAtuacao(String areaAtuacao) {
    this.areaAtuacao = areaAtuacao;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public String getSite() {
    return site;
  }

  public void setSite(String site) {
    this.site = site;
  }

  /**
   * CadastroActivity checks this for null before converting it with Integer.toString.
   */
  public Integer getIdEvtVisitante() {
    return idEvtVisitante;
  }

  public void setIdEvtVisitante(Integer idEvtVisitante) {
    this.idEvtVisitante = idEvtVisitante;
  }

  public String getDataCadastro() {
    return dataCadastro;
  }

  public void setDataCadastro(String dataCadastro) {
    this.dataCadastro = dataCadastro;
  }

  public String getMatricula() {
    return matricula;
  }

  public void setMatricula(String matricula) {
    this.matricula = matricula;
  }

  public String getCrmUf() {
    return crmUf;
  }

  public void setCrmUf(String crmUf) {
    this.crmUf = crmUf;
  }

  public String getEmpresa() {
    return empresa;
  }

  public void setEmpresa(String empresa) {
    this.empresa = empresa;
  }

  public Integer getIdEvtCliente() {
    return idEvtCliente;
  }

  public void setIdEvtCliente(Integer idEvtCliente) {
    this.idEvtCliente = idEvtCliente;
  }

  /**
   * identificador is the last field in parcel order.
   */
  public String getIdentificador() {
    return identificador;
  }

  public void setIdentificador(String identificador) {
    this.identificador = identificador;
  }
}
