/*
 * Enumerates product unit codes, each paired with a description text exposed through getDescricao
 * and setDescricao. Unlike the other enums here, the text can change at run time, and since each
 * constant is one shared instance, a change affects all code that uses it.
 */
package com.galrinia.enuns;

public enum UnidadeProduto {
    /**
     * Descriptions are not unique: UNID and UN share "Unidade_Unidade", and PT and PCT share
     * "PACOTE", so a description cannot be mapped back to one constant; most use a Name_Unidade
     * form while others hold a short code.
     */
    AM ("AMM"), AMPOLA ("Ampola_Unidade"), BALDE ("Balde_Unidade"), BANDEJ("Bandeja_Unidade"),
    BARRA("Barra_Unidade"), BISNAG("Bisnaga_Unidade"), BLOCO("Bloco_Unidade"), BOBINA("Bobina_Unidade"),
    BOMB("Bombona_Unidade"), BD("BDR"), CA("CAR"), CE("CER"), CAPS("Capsula_Unidade"), CART("Cartela_Unidade"),
    CENTO("Cento_Unidade"), CJ("Conjunto_Unidade"), CM("Centimetro_Unidade"), CM2("Centimetro quadrado_Unidade"),
    CX("Caixa_Unidade"), CX2("Caixa com 2 unidades_Unidade"), CX3("Caixa com 3 unidades_Unidade"),
    CX5("Caixa com 5 unidades_Unidade"), CX10("Caixa com 10 unidades_Unidade"),
    CX15("Caixa com 15 unidades_Unidade"), CX20("Caixa com 20 unidades_Unidade"),
    CX25 ("Caixa com 25 unidades_Unidade"), CX50("Caixa com 50 unidades_Unidade"), CX100("Caixa com 100 unidades_Unidade"),
    DISP("Display_Unidade"), DI("DIR"), DZ("DZR"), DUZIA("Duzia_Unidade"), EMBAL("Embalagem_Unidade"),
    FARDO("Fardo_Unidade"), FOLHA("Folha_Unidade"), FRASCO("Frasco_Unidade"), FD("FARDO"), FL("FIL"),
    GALAO("Galao_Unidade"), GF("Garrafa_Unidade"), GR("Grade"), GRAMAS("Gramas_Unidade"), JOGO("Jogo_Unidade"),
    KG("Qilograma_Unidade"), KIT("Kit_Unidade"), LATA("Lata_Unidade"), LT("Litro"), LITRO("Litro_Unidade"),
    M("Metro_Unidade"), M2("Metro quadrado_Unidade"), M3("Metro cubico_Unidade"), MILHEI("Milheiro_Unidade"),
    ML("Mililitro_Unidade"), MIL(""), MWH("MEGAWATT HORA_Unidade"), PACOTE("Pacote_Unidade"), PA("PAR"),
    PE("PER"), PR("PRR"), PALETE("Palete_Unidade"), PARES("Pares_Unidade"), PT("PACOTE"), PCT("PACOTE"), PC("Peça_Unidade"),
    POTE("Pote_Unidade"), K("Quilate_Unidade"), RESMA("Resma_Unidade"), RL("RL"), ROL("ROL"), ROLO("Rolo_Unidade"),
    SACO("Saco_Unidade"), S50("S50"), SC("Saco"), SACOLA("Sacola_Unidade"), TAMBOR("Tambor_Unidade"),
    TANQUE("Tamque_Unidade"), TON("Tonelada_Unidade"), TUBO("Tubo_Unidade"), UNID("Unidade_Unidade"), UND("UND"),
    UN("Unidade_Unidade"), VASIL("Vasilhame_Unidade"), VIDRO("Vidro_Unidade"), DP("DPR");

    /**
     * Not final: setDescricao replaces it on the shared constant, so every later caller in the
     * same running program sees the new text until it is set again or the program restarts.
     */
    private String descricao;

    UnidadeProduto(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }


}
