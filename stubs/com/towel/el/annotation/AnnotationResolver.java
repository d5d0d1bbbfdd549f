/*
 * Stand-in for com.towel.el.annotation.AnnotationResolver of the Towel library, which no registry
 * serves. Written from the program's calls (new AnnotationResolver(Classe.class) handed to
 * ObjectTableModel): it resolves a column path such as "estado.sigla" against the fields of the
 * row class (field access, inherited and private fields too) and gives the @Resolvable formatter
 * of the last field in the path.
 */
package com.towel.el.annotation;

import com.towel.bean.Formatter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.proxy.HibernateProxy;

public class AnnotationResolver {

    private static final Map<Class<?>, Formatter> FORMATTERS = new ConcurrentHashMap<>();

    private final Class<?> classe;

    public AnnotationResolver(Class<?> classe) {
        this.classe = classe;
    }

    /** Declared type of the last field of the path, read from the resolved class. */
    public Class<?> getType(String caminho) {
        return ultimoCampo(caminho).getType();
    }

    /** Formatter named by @Resolvable on the last field of the path, or null. */
    public Formatter getFormatter(String caminho) {
        Resolvable resolvable = ultimoCampo(caminho).getAnnotation(Resolvable.class);
        if (resolvable == null) {
            return null;
        }
        return FORMATTERS.computeIfAbsent(resolvable.formatter(), AnnotationResolver::instanciar);
    }

    /** Value at the path of the object; a null link on the way gives null. */
    public Object getValue(Object objeto, String caminho) {
        Object atual = objeto;
        for (String nome : caminho.split("\\.")) {
            atual = real(atual);
            if (atual == null) {
                return null;
            }
            atual = ler(campo(atual.getClass(), nome), atual);
        }
        return atual;
    }

    /**
     * Writes the value into the last field of the path. Returns false, writing nothing, when a
     * link on the way is null or the value does not fit the field.
     */
    public boolean setValue(Object objeto, String caminho, Object valor) {
        String[] nomes = caminho.split("\\.");
        Object dono = objeto;
        for (int i = 0; i < nomes.length - 1; i++) {
            dono = real(dono);
            if (dono == null) {
                return false;
            }
            dono = ler(campo(dono.getClass(), nomes[i]), dono);
        }
        dono = real(dono);
        if (dono == null) {
            return false;
        }
        Field campo = campo(dono.getClass(), nomes[nomes.length - 1]);
        if (valor == null ? campo.getType().isPrimitive() : !classeObjeto(campo.getType()).isInstance(valor)) {
            return false;
        }
        try {
            campo.set(dono, valor);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Campo " + campo + " não pode ser gravado", e);
        }
    }

    /** Wrapper class of a primitive type, the type itself otherwise. */
    public static Class<?> classeObjeto(Class<?> tipo) {
        if (!tipo.isPrimitive()) {
            return tipo;
        }
        if (tipo == boolean.class) {
            return Boolean.class;
        }
        if (tipo == int.class) {
            return Integer.class;
        }
        if (tipo == long.class) {
            return Long.class;
        }
        if (tipo == double.class) {
            return Double.class;
        }
        if (tipo == float.class) {
            return Float.class;
        }
        if (tipo == short.class) {
            return Short.class;
        }
        if (tipo == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    private Field ultimoCampo(String caminho) {
        Class<?> tipo = classe;
        Field campo = null;
        for (String nome : caminho.split("\\.")) {
            campo = campo(tipo, nome);
            tipo = campo.getType();
        }
        return campo;
    }

    private static Field campo(Class<?> tipo, String nome) {
        for (Class<?> c = tipo; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(nome) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException("Campo \"" + nome + "\" não existe em " + tipo.getName());
    }

    private static Object ler(Field campo, Object dono) {
        try {
            return campo.get(dono);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Campo " + campo + " não pode ser lido", e);
        }
    }

    /** A lazy Hibernate reference holds no field values itself: read the entity behind it. */
    private static Object real(Object objeto) {
        if (objeto instanceof HibernateProxy) {
            return ((HibernateProxy) objeto).getHibernateLazyInitializer().getImplementation();
        }
        return objeto;
    }

    private static Formatter instanciar(Class<?> tipo) {
        try {
            return (Formatter) tipo.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Formatter " + tipo.getName() + " sem construtor público vazio", e);
        }
    }
}
