// Stand-in for the event platform's file host ({dominioArquivos}, arquivos.example): serves the
// files of its data (standin/files/arquivos.example/...: banners, carousel, icons, photos,
// documents) and any file another area stored there.
package standin;

public final class ArquivosApi implements Area {

    @Override
    public void register(Router router) {
        router.prefix("arquivos.example", "/", (req, store) -> {
            Store.Arquivo a = store.file(req.host() + req.path());
            return a == null ? null : new Response(200, a.type, a.bytes);
        });
    }
}
