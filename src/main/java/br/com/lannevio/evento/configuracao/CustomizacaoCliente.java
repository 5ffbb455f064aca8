/*
 * Exposes the stored application and event configuration to the rest of the app. The first
 * instance reads the JSON of the configuration and event records through their DAOs, deserializes
 * both into static fields, and pulls per-feature titles out of the configuration JSON. Later
 * instances reuse that static cache until refreshConfiguracao or refreshConfiguracaoEvento reparse
 * it. Getters read the cached objects and turn string flags into booleans: some are on unless the
 * value is "0", others off unless it is "1". It also builds dashboard buttons from the menu table
 * with fading colours per position, and resolves feature titles from server labels or string
 * resources.
 */
package br.com.lannevio.evento.configuracao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import br.com.lannevio.evento.ConstantesEvento;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.BotaoDashboard;
import br.com.lannevio.evento.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.evento.persistencia.dao.ConfiguracaoEventoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoEventoPO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.ConfiguracaoEventoTO;
import br.com.lannevio.evento.persistencia.to.ConfiguracaoTO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.LocationHelper;
import br.com.lannevio.evento.util.LogHelper;
import br.com.tcsistemas.common.string.FormatacaoHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CustomizacaoCliente {
    /**
     * Configuration flags arrive as strings; the getters compare them case-insensitively against
     * these two values.
     */
    private static final String SIM_AS_STRING = "1";
    private static final String NAO_AS_STRING = "0";

    /**
     * Used by parseTitulos and getFuncionalidadesOpcaoSobre; the constructor and refresh methods
     * deserialize with ProcessoConfiguracao.mapper instead.
     */
    public static ObjectMapper mapper = new ObjectMapper();
    /**
     * Static cache shared by every instance. Once any constructor returns it is non-null, because
     * a failed load is replaced by an empty ConfiguracaoTO.
     */
    private static ConfiguracaoTO configuracaoTO;
    private static ConfiguracaoEventoTO configuracaoEventoTO;
    /**
     * Maps a feature id to the label sent by the server. It stays null until parseTitulos runs,
     * and getFuncionalidadeTitulo checks for that.
     */
    private static SparseArray<String> titulosFuncionalidade;

    /**
     * Used for DAOs, string and drawable resources and package lookups; the static cache does not
     * depend on it once loaded.
     */
    private final Context context;

    public CustomizacaoCliente(Context context) {
        this.context = context;

        // The whole load is skipped when the configuration is already cached, so the event
        // configuration is loaded together with it only once.
        if (configuracaoTO == null) {
            try {
                ConfiguracaoPO configuracaoPO = new ConfiguracaoDAO(context).get();
                configuracaoTO = ProcessoConfiguracao.mapper.readValue(configuracaoPO.getJson(),
                        ConfiguracaoTO.class);

                ConfiguracaoEventoPO evento = new ConfiguracaoEventoDAO(context).get();
                configuracaoEventoTO = ProcessoConfiguracao.mapper.readValue(evento.getJson(),
                    ConfiguracaoEventoTO.class);


                parseTitulos(configuracaoPO.getJson());

            } catch (Exception e) {
                // Any failure, such as a missing record or bad JSON, resets the configuration to
                // an empty object. The event configuration is kept if it was already parsed, for
                // example when only parseTitulos threw.
                LogHelper.log(e);
                configuracaoTO = new ConfiguracaoTO();
                if (configuracaoEventoTO == null) {
                    configuracaoEventoTO = new ConfiguracaoEventoTO();
                }
            }
        }
    }

    /**
     * Replaces the title map before parsing, so a JSON error leaves it empty and every title falls
     * back to resources. For each FuncionalidadeTP it reads the root key "labelfunc_" plus the
     * feature id, e.g. id 3 reads "labelfunc_3". Features without that key get no entry.
     */
    private static void parseTitulos(String json) throws IOException {
        titulosFuncionalidade = new SparseArray<>();

        LogHelper.log("Config", json);


        //parse json content
        JsonNode node = mapper.readTree(json);

        for (FuncionalidadeTP f : FuncionalidadeTP.values()) {
            JsonNode tituloNode = node.get("labelfunc_" + f.getIdFuncionalidade());
            if (tituloNode != null) {
                String titulo = tituloNode.asText();

                titulosFuncionalidade.append(f.getIdFuncionalidade(), titulo);
            }
        }
    }


    /**
     * Atualiza a configuração  cacheada em memória
     */
    public static void refreshConfiguracao(Context context) {
        // Reparses only the general configuration and titles; the event configuration is
        // untouched. The DAO read sits outside the try, so its exceptions reach the caller instead
        // of being replaced by an empty object.
        ConfiguracaoPO configuracaoPO = new ConfiguracaoDAO(context).get();
        try {
            configuracaoTO = ProcessoConfiguracao.mapper.readValue(configuracaoPO.getJson(),
                ConfiguracaoTO.class);

            parseTitulos(configuracaoPO.getJson());
        } catch (Exception e) {
            LogHelper.log(e);
            configuracaoTO = new ConfiguracaoTO();
        }
    }

    /**
     * The event counterpart of refreshConfiguracao: it reparses only the event record and leaves
     * titles and the general configuration as they are.
     */
    public static void refreshConfiguracaoEvento(Context context) {
        ConfiguracaoEventoPO evento = new ConfiguracaoEventoDAO(context).get();
        try {
            configuracaoEventoTO = ProcessoConfiguracao.mapper.readValue(evento.getJson(),
                ConfiguracaoEventoTO.class);
        } catch (Exception e) {
            LogHelper.log(e);
            configuracaoEventoTO = new ConfiguracaoEventoTO();
        }
    }

    public String getMshash() {
        return configuracaoTO.getMshash();
    }

    public String getIdOperadora() {
        return configuracaoTO.getIdOperadoras();
    }

    public String getIdAplicacao() {
        return configuracaoTO.getIdAplicacao();
    }

    public String getGoogleAnalyticsId() {
        return configuracaoEventoTO.getGoogleAnalyticsId();
    }

    /**
     * Parses the configured minimum version as an integer and compares it with the installed
     * versionCode, e.g. minimum "42" with installed 41 gives true and 42 gives false. A blank or
     * non-numeric value, or a failed package lookup, gives false, so bad data never forces an
     * upgrade.
     */
    public static boolean needUpgrade(Context caller, ConfiguracaoTO configuracao) {
        if (StringHelper.isNotBlank(configuracao.getVersaoMinimaAndroid())) {
            try {
                int versao = Integer.parseInt(configuracao.getVersaoMinimaAndroid());
                PackageInfo info = caller.getPackageManager().getPackageInfo(caller.getPackageName(), 0);
                return info.versionCode < versao;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    
    public boolean needUpgrade() {
        return needUpgrade(context, configuracaoTO);
    }

    /**
     * Removes only the first "?" in the domain, e.g. "api?" becomes "api". Returns null when there
     * is no configuration or the domain is blank.
     */
    public String getDominio() {
        if (configuracaoTO != null && StringHelper.isNotBlank(configuracaoTO.getDominio())) {
            return configuracaoTO.getDominio().replaceFirst("\\?", "");
        }
        return null;
    }

    public String getDominioArquivos() {
        return configuracaoTO.getDominioArquivos();
    }

    public String getDominioMensageria() {
        // Unlike most getters this one null-checks the cache and returns a built-in address when
        // no messaging domain is configured.
        if (configuracaoTO != null && StringHelper.isNotBlank(configuracaoTO.getDominioMensageria())) {
            return configuracaoTO.getDominioMensageria();
        }
        return "http://messages.example/v1/api/";
    }

    public String getUrlAvaliacao() {
        return configuracaoTO.getUrlAvaliacao();
    }


    public boolean getRefazCadastro() {
        // True only for "1"; null or any other value means the visitor is not asked to register
        // again.
        return configuracaoTO.getRefazVisitante() != null && configuracaoTO.getRefazVisitante().equalsIgnoreCase(SIM_AS_STRING);
    }


    public String getLabelLoginEmpresa() {
        // The configured label is passed first to StringHelper.coalesce, with the localized
        // resource string as the alternative.
        return StringHelper.coalesce(configuracaoTO.getTxLoginEmpresa(), context.getString(R.string.empresa));
    }

    public String getLabelLoginGrupo() {
        return StringHelper.coalesce(configuracaoTO.getTxLoginGrupo(), context.getString(R.string.selecione_grupo));
    }

    public FuncionalidadeTP[] getFuncionalidades() {
        // Each configured id is mapped with parseFuncionalidade in the configured order. The
        // configured list must be present, since its size is read first.
        List<FuncionalidadeTP> lista = new ArrayList<>(configuracaoTO.getFuncionalidades().size());
        for (Integer id : configuracaoTO.getFuncionalidades()) {
            lista.add(FuncionalidadeTP.parseFuncionalidade(id));

        }

        return lista.toArray(new FuncionalidadeTP[lista.size()]);
    }

    public boolean getUtilizaPerguntaProgramacao() {
        // Only "1" turns the question button on; null or anything else leaves it off.
        if (SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getBotaoEnviarPerguntaProgramacao())) return true;
        return false;
    }

    public boolean getUtilizaFiltroProgramacao() {
        // On by default: only "0" disables the filter, so null or any other value keeps it on.
        return !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getFiltroGrupoProgramacao());
    }

    /**
     * Devolve uma nova instancia de SimpleDateFormat
     *
     * @param pattern formato de data desejado
     */
    public SimpleDateFormat getSimpleDateFormat(String pattern) {
        // Locale and time zone come from fixed constants, so parsing and formatting do not depend
        // on the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, LocationHelper.LOCATION_BRASIL);
        sdf.setTimeZone(ConstantesEvento.TIMEZONE);
        return sdf;
    }


    public Calendar getCalendarInstance() {
        Calendar calendar = Calendar.getInstance();
        // Same fixed time zone as getSimpleDateFormat, so calendar arithmetic and formatted dates
        // agree.
        calendar.setTimeZone(ConstantesEvento.TIMEZONE);
        return calendar;
    }


    /**
     * Devolve a lista de {@link br.com.lannevio.evento.dashboard.BotaoDashboard} configuradas
     *
     * @return lista de {@link br.com.lannevio.evento.dashboard.BotaoDashboard}
     */
    public BotaoDashboard[] getBotoesDashboard() {
        MenuDAO menuDAO = new MenuDAO(context);
        // Reads only the dashboard-type menu rows and keeps their order, which sets both the
        // button order and each button's transparency.
        List<MenuPO> menuPOs = menuDAO.findAll(MenuTO.TIPO_MENU_DASHBOARD);
        List<MenuTO> menuTOs = new ArrayList<>();

        for (MenuPO po : menuPOs) {
            menuTOs.add(po.getMenuTO());
        }

        if (menuTOs.size() > 0) {
            // Any failure while building, such as a non-numeric feature id or a bad colour, is
            // rethrown as a RuntimeException with a generic message.
            try {
                BotaoDashboard[] botoes = new BotaoDashboard[menuTOs.size()];

                for (int i = 0; i < menuTOs.size(); i++) {
                    MenuTO menu = menuTOs.get(i);


                    //pega a funcionalidade referente à acao executada
                    FuncionalidadeTP func = FuncionalidadeTP.parseFuncionalidade(Integer.parseInt(menu.getIdFuncionalidade()));

                    // The fade factor grows by 0.05 per position: position 0 gives 0 and full
                    // opacity, position 3 gives 15/100f = 0.15.
                    Integer cor = getCorPrincipal(menu.getCorFundo(), i * 5 / 100f);
                    String label = menu.getLabel() != null ? menu.getLabel().toUpperCase() : "";

                    // Without an icon URL the icon is looked up as a drawable by name;
                    // getIdentifier returns 0 when no such drawable exists.
                    if (TextUtils.isEmpty(menu.getIconeUrl())) {
                        Integer iconeId = context.getResources().getIdentifier(menu.getIcone(), "drawable", context.getPackageName());

                        botoes[i] = new BotaoDashboard(cor, iconeId, label, func, menu.getCorTexto());
                    } else {
                        // With a URL the button gets the remote icon, whether to keep its original
                        // colours, and the record id.
                        botoes[i] = new BotaoDashboard(cor, menu.getIconeUrl(), menu.deveManterCorOriginal(), menu.getIdRegistro(), label, func, menu.getCorTexto());
                    }
                }

                return botoes;

            } catch (Exception e) {
                throw new RuntimeException("Configuração inválida");
            }

        } else {
            // No dashboard rows yields an empty array instead of an exception.
            return new BotaoDashboard[0];
        }

    }

    public String getCorPrincipal() {
        String corPrincipal = configuracaoEventoTO.getCorPrimaria();
        // The event's primary colour is preferred; the fixed hex value is passed to
        // StringHelper.coalesce as the alternative.
        return StringHelper.coalesce(corPrincipal, "#006fba");
    }

    public int getCorPrimaria() {
        // Color.parseColor throws IllegalArgumentException if the configured string is not a valid
        // colour.
        return Color.parseColor(getCorPrincipal());
    }


    /**
     * Pega a cor de fundo do icone com a transparência indicada pelo fator
     *
     * @param additionalColor cor desejada; se nula, usa a cor padrão
     * @param fator
     */
    public Integer getCorPrincipal(String additionalColor, float fator) {
        // Expects a six-digit "#RRGGBB" colour, because the alpha pair is inserted right after the
        // "#". Example: "#006fba" with fator 0.1 gives alfa (int) 229.5 = 229, hex "e5", so the
        // result is "#e5006fba". With fator 0.98 alfa is 5, hex "5", padded to "05".
        String corPadraoOperadora = StringHelper.coalesce(additionalColor, "#006fba");

        int alfa = (int) (255 * (1 - fator));

        String alfaString = Integer.toHexString(alfa);

        //correção caso o valor digitado possua menos de 2 caracteres
        //o Integer.toHexString não coloca o 0 na primeira posição por padrão, mas a cor é baseada na formula #AARRGGBB
        alfaString = FormatacaoHelper.formatNumber(alfaString, 2);
        String corPadraoOperadoraWithAlpha = corPadraoOperadora.replace("#", "#" + alfaString);

        return Color.parseColor(corPadraoOperadoraWithAlpha);
    }

    public boolean getExibeParticipantes() {
        // Participants are shown only when the flag is "1".
        if (SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getExibeParticipantes())) {
            return true;
        }
        return false;

    }

    /**
     * Devolve o título  para exibição no menu inferior
     *
     * @param fTP funcionalidade a ser exibida
     * @return título que deve aparecer para o cliente no menu inferior
     */
    public String getFuncionalidadeMenu(FuncionalidadeTP fTP) {
        String funcionalidade = getFuncionalidadeTitulo(fTP);

        // Titles are upper-cased with the device locale, so the result depends on the device
        // language.
        return funcionalidade.toUpperCase(Locale.getDefault());
    }

    /**
     * Devolve o título
     *
     * @param fTP funcionalidade a ser exibida
     * @return título que deve aparecer para o cliente
     */
    public String getFuncionalidadeTitulo(FuncionalidadeTP fTP) {

        // A server label for the feature id wins over every built-in title.
        if (titulosFuncionalidade != null && titulosFuncionalidade.get(fTP.getIdFuncionalidade()) != null) {
            return titulosFuncionalidade.get(fTP.getIdFuncionalidade());
        }

        // Built-in titles come from string resources; AVALIACAO and AVALIACAO_POR_GRUPO share one.
        // Any feature not listed gets an empty string.
        switch (fTP) {

            case PROGRAMACAO:
                return context.getString(R.string.titulo_agenda);
            case PALESTRANTES:
                return context.getString(R.string.titulo_palestrantes);
            case DOCUMENTOS:
                return context.getString(R.string.titulo_documentos);
            case SOBRE:
                return context.getString(R.string.titulo_about);
            case TIMELINE:
                return context.getString(R.string.publicacoes_visitantes);
            case MAPA_LOCAL:
                return context.getString(R.string.mapa_do_local);
            case MAPA_ASSENTOS:
                return context.getString(R.string.menu_mapa_de_assentos);
            case POLITICA:
                return context.getString(R.string.titulo_politica);
            case AVALIACAO:
                return context.getString(R.string.titulo_avaliacao);
            case PATROCINADORES:
                return context.getString(R.string.titulo_patrocinadores);
            case APOIADORES:
                return context.getString(R.string.titulo_apoio);
            case EXPOSITORES:
                return context.getString(R.string.titulo_expositores);
            case PERGUNTAS:
                return context.getString(R.string.titulo_perguntas);
            case INBOX:
                return context.getString(R.string.titulo_inbox);
            case COMO_CHEGAR:
                return context.getString(R.string.como_chegar);
            case BULA:
                return context.getString(R.string.menu_bula);
            case CONTATO:
                return context.getString(R.string.titulo_contatos);
            case RECEPCAO:
                return context.getString(R.string.titulo_recepcao);
            case GUIA_DE_BOLSO:
                return context.getString(R.string.guia_de_bolso);
            case PASSAPORTE:
                return context.getString(R.string.passaporte);
            case ENQUETES:
                return context.getString(R.string.enquete);
            case QUIZ:
                return context.getString(R.string.quiz);
            case AVALIACAO_POR_GRUPO:
                return context.getString(R.string.titulo_avaliacao);
            case PASSAGEM:
                return context.getString(R.string.passagem);
            case FUNCIONALIDADE_EXTRA_1:
                return context.getString(R.string.titulo_funcionalidade_extra_1);
            case FUNCIONALIDADE_EXTRA_2:
                return context.getString(R.string.titulo_funcionalidade_extra_2);
            case FUNCIONALIDADE_EXTRA_3:
                return context.getString(R.string.titulo_funcionalidade_extra_3);
            case FUNCIONALIDADE_EXTRA_4:
                return context.getString(R.string.titulo_funcionalidade_extra_4);
            case FUNCIONALIDADE_EXTRA_5:
                return context.getString(R.string.titulo_funcionalidade_extra_5);
            case HOME:
                return context.getString(R.string.titulo_home);
            case BLOCO_NOTAS:
                return context.getString(R.string.bloco_de_notas);
            case CENTRAL_ARQUIVOS:
                return context.getString(R.string.central_de_arquivos);
            default:
                return "";
        }
    }

    public boolean loginUtilizaCampoNome() {
        // On unless exactly "0": a null or unknown value keeps the name field on. Email and the
        // open list use the same rule.
        return configuracaoTO.getLoginUtilizaCampoNome() == null ||
                !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoNome());
    }

    public boolean loginUtilizaCampoEmail() {
        return configuracaoTO.getLoginUtilizaCampoEmail() == null ||
                !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoEmail());
    }

    public boolean loginUtilizaCampoCrm() {
        // The CRM, CRM state, company, role, group, terms and mobile options use the opposite rule
        // and are off unless the value is "1".
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoCrm());
    }

    public boolean loginUtilizaCampoCrmUf() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoCrmUf());
    }

    public boolean loginUtilizaCampoEmpresa() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoEmpresa());
    }

    public boolean loginUtilizaCampoCargo() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoCargo());
    }

    public boolean loginUtilizaCampoGrupo() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoGrupo());
    }

    public boolean loginUtilizaAceite() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaAceite());
    }

    public boolean loginUtilizaCampoCelular() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginUtilizaCampoCelular());
    }

    /**
     * Static so it can be read without a context; it returns null until titles have been parsed.
     */
    public static SparseArray<String> getTitulosFuncionalidade() {
        return titulosFuncionalidade;
    }

    public boolean loginUsaListaAberta() {
        return configuracaoTO.getLoginListaAberta() == null ||
                !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getLoginListaAberta());
    }

    public FuncionalidadeTP[] getFuncionalidadesOpcaoSobre() {
        // The option is a JSON array string of feature ids parsed on every call, e.g. "[3,7]"
        // gives two features in that order. A null option gives an empty array, and malformed JSON
        // throws a RuntimeException.
        if (configuracaoTO.getFuncionalidadesOpcoesSobre() != null) {
            JavaType type = mapper.getTypeFactory().constructParametricType(ArrayList.class, Integer.class);
            try {
                List<Integer> list = mapper.readValue(configuracaoTO.getFuncionalidadesOpcoesSobre(), type);
                FuncionalidadeTP[] funcionalidadeTPs = new FuncionalidadeTP[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    Integer idFuncionalidade = list.get(i);
                    funcionalidadeTPs[i] = FuncionalidadeTP.parseFuncionalidade(idFuncionalidade);
                }


                return funcionalidadeTPs;

            } catch (IOException e) {
                throw new RuntimeException("Configuração inválida");
            }
        } else {
            return new FuncionalidadeTP[0];
        }


    }

    /**
     * Returns the first argument unless it is null.
     */
    public static <T> T coalesce(T one, T two){
        return one == null ? two : one;
    }
    

    /**
     * Returns the first non-null of the three, or null when all three are null.
     */
    public static <T> T coalesce(T one, T two, T three) {
        T result = one;

        if (result == null) {
            if (two != null) {
                result = two;
            } else if (three != null) {
                result = three;
            }
        }

        return result;

    }


    public Integer getIdEventoAplicacao() {
        return configuracaoEventoTO.getIdEventoAplicacao();
    }


    public String getAmbienteConfiguracoes() {
        return configuracaoTO.getAmbienteConfiguracoes();

    }

    public String getAmbienteConteudo() {
        return configuracaoTO.getAmbienteConteudo();
    }


    public String getBannerPrincipal() {
        return configuracaoEventoTO.getBanner();
    }

    public String getListaFechadaAjuda() {
        return configuracaoEventoTO.getListaFechadaAjuda();
    }

    public String getListaFechadaLabel() {
        return configuracaoEventoTO.getListaFechadaLabel();
    }

    public boolean isListaFechada() {
        // Needs the value to be present and equal to 1; null counts as an open list.
        return configuracaoEventoTO.getListaFechada() != null &&
                configuracaoEventoTO.getListaFechada() == 1;
    }


    public String getTermosDeUsoLabel() {
        return configuracaoEventoTO.getTermosDeUsoLabel();
    }

    public String getTermosDeUsoTexto() {
        return configuracaoEventoTO.getTermosDeUsoTexto();
    }

    /**
     * Se true, quando o usuário faz login, deve tentar completar os dados cadastrais dele
     */
    public boolean isCompletarCadastro() {
        return configuracaoEventoTO.getCompletarCadastro() == 1;
    }

    public List<ConfiguracaoEventoTO.CompletarCadastroCampo> getCompletarCadastroCampos() {
        return configuracaoEventoTO.getCompletarCadastroCampos();
    }

    /**
     * Indica se trabalhamos com multieventos ou não
     */
    public boolean isMultiEvento() {
        return configuracaoEventoTO.getMultiEventol() == 1;
    }

    public EventoTO getEvento() {
        return configuracaoEventoTO.getEvento();
    }

    public String getAppName() {
        return configuracaoEventoTO.getNome();
    }

    public String getLabelSelecaoApps() {
        return configuracaoEventoTO.getDescricaoSelecaoApps();
    }

    public String getLoginTextoRodape() {
        return configuracaoEventoTO.getLoginTextoRodape();
    }
}
