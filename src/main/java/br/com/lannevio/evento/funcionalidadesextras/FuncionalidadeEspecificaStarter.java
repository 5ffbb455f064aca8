/*
 * Maps a numeric feature id to an activity class by formatting the number into a fully qualified
 * class name and loading it by reflection. Any lookup failure becomes a RuntimeException.
 */
package br.com.lannevio.evento.funcionalidadesextras;

public class FuncionalidadeEspecificaStarter {

	private final int funcionalidade;

	public FuncionalidadeEspecificaStarter(int funcionalidade) {
		this.funcionalidade = funcionalidade;
	}

	public Class<?> escolheActivityInicial(){
		try {
			String nomeClasse = String.format("br.com.lannevio.evento.funcionalidadesextra.FuncionalidadeEspecifica%dActivity", funcionalidade);
			System.out.println(nomeClasse);
			return Class.forName(nomeClasse);
		} catch (Exception e) {
			throw new RuntimeException("Classe não encontrada");
		}
	}

}
