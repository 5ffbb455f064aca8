/*
 * Uploads a notebook's note images to S3 one at a time, then asks the backend to build a document
 * and passes back its pdf value. startUpload begins a chain: each finished transfer saves the
 * image's S3 URL, reloads the notebook from the database and calls nextUpload again, and once no
 * image is left requestDocument posts the description. Because bloco is replaced from the database
 * after every step, progress is tracked through stored state.
 */
package br.com.lannevio.evento.blocodenotas

import android.content.Context
import android.util.Log
import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.RetrofitClient
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO
import br.com.lannevio.evento.blocodenotas.data.db.ImagemDAO
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.blocodenotas.data.model.DescricaoDocumento
import br.com.lannevio.evento.blocodenotas.data.model.DocumentoResponse
import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import br.com.lannevio.evento.blocodenotas.data.model.Nota
import br.com.lannevio.evento.common.FuncionalidadeTP
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.AWSUtils
import br.com.lannevio.evento.util.RetornoEventoWS
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadBloco(private val context: Context, private var bloco: BlocoDeNotas) {

    /**
     * Visitor and event ids are read from preferences once, at construction, and used in file
     * paths and the request body.
     */
    private val idVisitante = VisitantePrefs.getVisitante(context).idVisitante.toInt()
    private val idEvento = EventoPrefs.getEvento(context).codigo.toInt()
    private val transferUtility = AWSUtils.getTransferUtility(context)

    private var transferObserver: TransferObserver? = null
    private var documentCall: Call<RetornoEventoWS<DocumentoResponse>>? = null

    /**
     * Callers set these before startUpload; onFinishListener receives the pdf string from a
     * successful response.
     */
    var onErrorListener = { }
    var onFinishListener: (String) -> Unit = {}

    // First image that has no upload URL yet
    private fun getNextImageToUpload(): Imagem? {
        return bloco.notas.flatMap { it.imagens }.firstOrNull { it.urlUpload.isNullOrBlank() }
    }

    private fun getFileName(imagem: Imagem) = "${idVisitante}_${imagem.hashCode()}.jpg"

    private fun getFilePath(imagem: Imagem) = "tapevents/bloco_de_notas/$idEvento/${getFileName(imagem)}"

    private fun getFileUrl(imagem: Imagem) = "http://s3-sa-east-1.amazonaws.com/${getBucketName()}/${getFilePath(imagem)}"

    private fun getBucketName() = "ms-publico"

    fun startUpload() {
        nextUpload()
    }

    private fun nextUpload() {
        // Detaches the previous transfer's listener so an earlier transfer cannot start another
        // step.
        transferObserver?.cleanTransferListener()
        getNextImageToUpload()?.let {
            Log.d("UPLOAD", it.toString())
            transferObserver = transferUtility.upload(getBucketName(), getFilePath(it), File(it.caminho))
            transferObserver?.setTransferListener(ImageUploadTransferListener(it))
        } ?: kotlin.run {
            requestDocument()
        }
    }

    private fun requestDocument() {
        // Reloads the notebook so its notes carry the urlUpload values saved during the uploads; a
        // null id is looked up as 0.
        val blocoAtualizado = BlocoDeNotasDAO(context).getBloco(bloco.id ?: 0)
        if (blocoAtualizado != null) {
            bloco = blocoAtualizado
            documentCall = RetrofitClient.getInstance(context).create(BlocoDeNotasService::class.java)
                .gerarDocumento(getDocumentRequestBody())
            documentCall?.enqueue(object : Callback<RetornoEventoWS<DocumentoResponse>> {
                override fun onFailure(call: Call<RetornoEventoWS<DocumentoResponse>>?, t: Throwable?) {
                    // A failure caused by cancel() is not reported as an error.
                    if (call?.isCanceled == false) {
                        onErrorListener()
                    }
                }

                override fun onResponse(call: Call<RetornoEventoWS<DocumentoResponse>>?, response: Response<RetornoEventoWS<DocumentoResponse>>?) {
                    // Success needs an HTTP 2xx, status true in the body and a non-blank pdf;
                    // anything else is an error.
                    if (response != null && response.isSuccessful && response.body()?.status == true && !response.body()?.data?.pdf.isNullOrBlank()) {
                        onFinishListener(response.body()?.data?.pdf.orEmpty())
                    } else {
                        onErrorListener()
                    }
                }
            })
        } else {
            onErrorListener()
        }
    }

    private fun getDocumentRequestBody(): DescricaoDocumento {
        val idEventoAplicacao = CustomizacaoCliente(context).idEventoAplicacao
        // A link is sent only when the notebook has idVinculo, tagged with the PROGRAMACAO feature
        // id.
        val vinculo = bloco.idVinculo?.let {
            DescricaoDocumento.Vinculo(
                FuncionalidadeTP.PROGRAMACAO.idFuncionalidade,
                it.toInt()
            )
        }
        val notas = bloco.notas.map { mapNotaToDescricao(it) }

        val data = DateTimeFormatter.fromString(bloco.dataCriacao ?: "").getFormattedDateTimeBackend()
        return DescricaoDocumento(
            idEventoAplicacao!!, idEvento, idVisitante, 0, data, bloco.titulo ?: "", vinculo, notas)
    }

    private fun mapNotaToDescricao(nota: Nota) : DescricaoDocumento.DescricaoNota {
        // Images without urlUpload are left out of the note's list.
        val imagens = nota.imagens.mapNotNull { it.urlUpload }
        return DescricaoDocumento.DescricaoNota(DateTimeFormatter.fromString(nota.dataCriacao).getFormattedDateTimeBackend(), nota.texto, imagens)
    }

    private inner class ImageUploadTransferListener(private val imagem: Imagem): TransferListener {
        override fun onStateChanged(id: Int, state: TransferState?) {
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            // Completion is detected when progress reaches the total, because onStateChanged does
            // nothing.
            if (bytesCurrent == bytesTotal) {
                // Saving the URL makes getNextImageToUpload skip this image after the reload
                // below.
                ImagemDAO(context).save(imagem.copy(urlUpload = getFileUrl(imagem)))
                val novoBloco = BlocoDeNotasDAO(context).getBloco(bloco.id ?: 0)
                // If the notebook can no longer be loaded, the chain stops with an error.
                novoBloco?.let {
                    bloco = it
                    nextUpload()
                } ?: onErrorListener()
            }
        }

        override fun onError(id: Int, ex: Exception?) {
            onErrorListener()
        }
    }

    /**
     * The current transfer loses its listener so it cannot start another step, and a pending
     * document call is cancelled, which onFailure does not report.
     */
    fun cancel() {
        transferObserver?.cleanTransferListener()
        documentCall?.cancel()
    }

}
