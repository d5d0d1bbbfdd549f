/*
 * Fills the recipient fields of an NFe with made-up data: a CPF from DocumentoGenerator and a
 * random street, district and house number. The municipality code, city name and state always come
 * from the city of the company held in FormPrincipal.EMPRESA. The recipient is then marked as
 * identified.
 */
package com.galrinia.servico.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.NFe;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class GeradorDeDestinatarioNFe {

    /**
     * One generator is shared by all calls, so repeated calls continue a single random sequence
     * instead of reseeding each time.
     */
    private static final Random random = new Random();
    /**
     * Fixed-size list from Arrays.asList; the street is picked by a uniform index, so adding or
     * removing entries only changes the pool.
     */
    private static final List<String> LOGRADOUROS = Arrays.asList(
            "Av. A1", "Av. B2", "Av. C3", "Rua D4", "Rua E5",
            "Rua F6", "Av. G7", "Av. H8", "Rua I9", "Rua J10",
            "Travessa K11", "Praca L12", "Av. M13", "Rua N14", "Rua O15",
            "Av. P16", "Rua Q17", "Rua R18", "Rua S19", "Av. T20",
            "Rua U21", "Av. V22", "Rua W23", "Av. X24", "Rua Y25",
            "Rua Z26", "Av. AA27", "Rua BB28", "Av. CC29", "Rua DD30",
            "Av. EE31", "Rua FF32", "Av. GG33", "Rua HH34", "Rua II35",
            "Av. JJ36", "Rua KK37", "Rua LL38", "Rua MM39", "Av. NN40",
            "Rua OO41", "Av. PP42", "Rua QQ43", "Rua RR44", "Av. SS45",
            "Rua TT46", "Av. UU47", "Rua VV48", "Av. WW49", "Rua XX50",
            "Rua XV51", "Av. W52", "Travessa X53", "Rua Y54", "Av. Z55",
            "Rua A56", "Av. B57", "Rua C58", "Av. D59", "Rua E60",
            "Rua F61", "Av. G62", "Rua H63", "Travessa I64", "Av. J65",
            "Rua K66", "Av. L67", "Rua M68", "Av. N69", "Rua O70",
            "Rua P71", "Av. Q72", "Rua R73", "Av. S74", "Rua T75",
            "Rua U76", "Av. V77", "Rua W78", "Rua X79", "Av. Y80",
            "Rua Z81", "Av. AA82", "Rua BB83", "Rua CC84", "Av. DD85",
            "Rua EE86", "Av. FF87", "Rua GG88", "Rua HH89", "Av. II90",
            "Rua JJ91", "Av. KK92", "Rua LL93", "Av. MM94", "Rua NN95",
            "Rua OO96", "Av. PP97", "Rua QQ98", "Rua RR99", "Av. SS100"
    );

    /**
     * Districts are drawn independently of the street and the city, so a district need not belong
     * to the company's city.
     */
    private static final List<String> BAIRROS = Arrays.asList(
            "Centro", "Zona Sul", "Zona Norte", "Jardim America", "Jardim Europa",
            "Vila Mariana", "Santana", "Tatuipe", "Moema", "Brooklin",
            "Barra da Tijuca", "Copacabana", "Leblon", "Ipanema", "Laranjeiras",
            "Flamengo", "Botafogo", "Sao Mateus", "Santa Cecilia", "Bela Vista",
            "Consolacao", "Paraisopolis", "Heliopolis", "Vila Olimpia", "Pinheiros",
            "Morumbi", "Vila Madalena", "Jardins", "Alto de Pinheiros", "Perdizes",
            "Lapa", "Freguesia do O", "Casa Verde", "Vila Nova Conceicao", "Ipiranga",
            "Liberdade", "Bras", "Mooca", "Sao Cristovao", "Santa Teresa",
            "Tijuca", "Lagoa", "Recreio dos Bandeirantes", "Campo Grande", "Cascadura",
            "Madureira", "Pavuna", "Engenho de Dentro", "Manguinhos", "Vila Isabel",
            "Saude", "Cpo Grande", "Tamoios", "Bangu", "Barra Funda",
            "Vila Progredior", "Campo Belo", "Santo Amaro", "Caxias", "Jardim Paulista",
            "Jacarepagua", "Itaim Bibi", "Jardim Sao Paulo", "Vila Gomes Cardim", "Capao Redondo",
            "Guarulhos", "Vila Valparaiso", "Guaruja", "Jardim Tiete", "Vila Tibirica",
            "Vila Guilherme", "Vila dos Remedios", "Vila Formosa", "Vila Suiça", "Vila Progresso",
            "Cidade Dutra", "Jabaquara", "Jardim do Mar", "Ipanema do Meio", "Jardim Cinira"
    );

    /**
     * Sets only recipient fields on the given note and keeps no state of its own; the note must
     * not be null.
     */
    public static void popular(NFe nota){

        // FormPrincipal.EMPRESA and its city must already be set, or the calls below throw
        // NullPointerException.
        Cidade cidade = FormPrincipal.EMPRESA.getCidade();

        // nextInt(size) returns 0 to size-1, which is always a valid index, so the list must stay
        // non-empty.
        Supplier<String> gerarLogradouroAleatorio = () -> LOGRADOUROS.get(random.nextInt(LOGRADOUROS.size()));

        Supplier<String> gerarBairroAleatorio = () -> BAIRROS.get(random.nextInt(BAIRROS.size()));

        // nextInt(9999) gives 0 to 9998 and the +1 shifts it to 1 to 9999, so the number is never
        // "0"; a draw of 41 gives "42".
        Supplier<String> gerarNumeroAleatorio = () -> String.valueOf(random.nextInt(9999) + 1);

        nota.setDest_CPF(DocumentoGenerator.gerarCPF());
        nota.setDest_xLgr(gerarLogradouroAleatorio.get());
        nota.setDest_xBairro(gerarBairroAleatorio.get());
        nota.setDest_nro(gerarNumeroAleatorio.get());
        // The code is stored as text, so the int from codigoMunicipio() goes through
        // String.valueOf.
        nota.setDest_cMun(String.valueOf(cidade.codigoMunicipio()));
        nota.setDest_xMun(cidade.getNome());
        nota.setDest_UF(cidade.getEstado().getSigla());
        // Fixed value for every generated recipient, regardless of the random data above.
        nota.setDest_indIEDest("9");
        nota.setDestIdentificado(true);
    }

}
