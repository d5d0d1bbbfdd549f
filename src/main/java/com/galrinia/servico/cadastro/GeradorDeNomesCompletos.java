/*
 * Builds a random full name by pairing one first name with one surname. Each part is drawn
 * uniformly and independently from its own fixed list.
 */
package com.galrinia.servico.cadastro;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GeradorDeNomesCompletos {

    /**
     * Holds 75 entries; accents are kept, so the result is not plain ASCII.
     */
    private static final List<String> NOMES = Arrays.asList(
            "Maria", "Ana", "Joao", "Jose", "Francisco", "Antônio", "Carlos", "Paulo", "Pedro", "Lucas",
            "Luiz", "Marcos", "Gabriel", "Rafael", "Matheus", "Felipe", "Ricardo", "Daniel", "Eduardo", "Roberto",
            "Fernando", "Rodrigo", "Bruno", "Diego", "Vinicius", "Thiago", "André", "Renato", "Leandro", "Samuel",
            "César", "Fábio", "Alexandre", "Gustavo", "Murilo", "Vitor", "Wagner", "Sandro", "Flavio", "Miguel",
            "Emerson", "Leonardo", "Patrick", "Marcelo", "Camila", "Juliana", "Adriana", "Patrícia", "Tatiane",
            "Gabriela", "Larissa", "Vanessa", "Carla", "Aline", "Beatriz", "Fernanda", "Tatiana", "Marta", "Luana",
            "Rosana", "Simone", "Paula", "Débora", "Thaís", "Vitoria", "Amanda", "Isabela", "Cristina", "Natália",
            "Rafaela", "Priscila", "Jéssica", "Sabrina", "Tainá", "Alessandra"
    );

    /**
     * Holds 41 entries. "Araujo" and "Araújo" are different strings, so each is drawn on its own.
     */
    private static final List<String> SOBRENOMES = Arrays.asList(
            "Silva", "Santos", "Oliveira", "Souza", "Pereira", "Costa", "Almeida", "Fernandes", "Carvalho",
            "Gomes", "Martins", "Araujo", "Melo", "Barros", "Ribeiro", "Rezende", "Teixeira", "Nascimento",
            "Cavalcante", "Monteiro", "Freitas", "Barbosa", "Dias", "Rocha", "Correia", "Vieira", "Moura",
            "Castro", "Alves", "Lima", "Nunes", "Cardoso", "Machado", "Ramos", "Farias", "Borges",
            "Moreira", "Fonseca", "Mendes", "Leite", "Araújo"
    );

    /**
     * Shared by all calls, so the names come from one continuing random sequence.
     */
    private static final Random RANDOM = new Random();

    /**
     * Returns exactly one first name, a single space and one surname, with no middle name; if both
     * draws return 0, the result is "Maria Silva".
     */
    public static String gerarNomeCompletoAleatorio() {
        String nome = NOMES.get(RANDOM.nextInt(NOMES.size()));
        String sobrenome = SOBRENOMES.get(RANDOM.nextInt(SOBRENOMES.size()));
        return nome + " " + sobrenome;
    }
}
