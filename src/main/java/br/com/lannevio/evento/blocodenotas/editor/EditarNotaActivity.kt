/*
 * Edits one note of a notes block: it opens an existing note by id or starts a new one, lets the
 * user type text and attach images, and saves through NotaDAO when the save menu item is tapped.
 * The note is loaded first in onCreate, because the toolbar title, the text field and the image
 * list all read it. Images come from a chooser that offers a file picker and, when camera
 * permission is granted, a camera capture into a FileProvider URI. Each image is copied into
 * internal storage, downscaled, recompressed as JPEG and appended to the note's image list. The
 * in-memory note and the pending camera URI go into the saved instance state, so images not yet
 * saved and a capture in progress survive recreation.
 */
package br.com.lannevio.evento.blocodenotas.editor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast

import br.com.lannevio.evento.R
import br.com.lannevio.evento.blocodenotas.DateTimeFormatter
import br.com.lannevio.evento.blocodenotas.data.db.NotaDAO
import br.com.lannevio.evento.blocodenotas.data.model.Imagem
import br.com.lannevio.evento.blocodenotas.data.model.Nota
import br.com.lannevio.evento.blocodenotas.editor.epoxy.ImagensController
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.util.TintHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class EditarNotaActivity : AppCompatActivity() {
    // region Constantes
    companion object {
        private const val EXTRA_ID_NOTA = "extra_id_nota"
        private const val EXTRA_ID_BLOCO = "extra_id_bloco"
        /**
         * Item id that onOptionsItemSelected matches to run the save.
         */
        private const val MENU_ITEM_SALVAR = 100
        /**
         * Used for both the camera permission request and the image chooser, so
         * onRequestPermissionsResult and onActivityResult each filter on it.
         */
        private const val REQUEST_CODE_SELECT_IMAGE = 200
        private const val STATE_CURRENT_PHOTO_URI = "state_current_photo_uri"
        /**
         * Checked by onAddNewImage before the chooser opens; once 10 images are attached, the user
         * gets a toast instead.
         */
        private const val MAX_IMAGENS_POR_NOTA = 10
        private const val STATE_NOTA = "state_nota"

        /**
         * Builds the intent that opens the editor for the given block; passing idNota asks
         * getInformacaoNota to load that note from NotaDAO.
         */
        fun createIntent(context: Context, idBloco: Int, idNota: Int? = null): Intent {
            val i = Intent(context, EditarNotaActivity::class.java)
            i.putExtra(EXTRA_ID_BLOCO, idBloco)
            i.putExtra(EXTRA_ID_NOTA, idNota)
            return i
        }
    }
    // endregion

    // region Variáveis
    private val customizacaoCliente: CustomizacaoCliente by lazy { CustomizacaoCliente(this) }
    /**
     * Set by getInformacaoNota during onCreate; the setup steps and the controller callbacks all
     * read it, so nothing may touch it before then.
     */
    private lateinit var nota: Nota
    /**
     * Content URI the camera writes to; onActivityResult falls back to it when the result intent
     * carries no data URI.
     */
    private var currentPhotoUri: Uri? = null
    private val controller = ImagensController()
    // endregion

    // region Construtores
    init {
        // Wired in init, before onCreate, but these callbacks only run from taps on the image
        // list, by which time nota has been loaded.
        controller.onAddNewImage = {
            if (nota.imagens.size < MAX_IMAGENS_POR_NOTA) {
                startImageSelection()
            } else {
                Toast.makeText(this, "Você atingiu o máximo de imagens, apague alguma para inserir mais.", Toast.LENGTH_SHORT).show()
            }
        }

        // Removes the image at that list position and pushes the shortened list back to the
        // controller.
        controller.onRemoveImage = { i ->
            nota.imagens.removeAt(i)
            showImages()
        }

        controller.onShowImages = {
        }
    }
    // endregion

    // region Ciclo de vida
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_editar_nota)

        // Must run first: setupToolbar and showContent both read nota.
        getInformacaoNota(savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        showContent()
    }
    // endregion

    // region Métodos privados
    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // A null id means the note has not been stored yet, whether no id was passed or the DAO
        // found nothing for it.
        supportActionBar?.title = if (nota.id != null) "Editar nota" else "Nova nota"
        val navIcon = TintHelper.tintDrawable(this, R.drawable.icon_nav_close, customizacaoCliente.corPrimaria)
        supportActionBar?.setHomeAsUpIndicator(navIcon)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView() {
        // Horizontal strip of thumbnails fed by controller.adapter, which showImages refreshes
        // through setData.
        findViewById<RecyclerView>(R.id.recyclerViewImagens)?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.recyclerViewImagens)?.adapter = controller.adapter
    }

    private fun showContent() {
        findViewById<EditText>(R.id.textInputTexto).setText(nota.texto)
        // Puts the cursor after the last character, so typing continues the existing text.
        findViewById<EditText>(R.id.textInputTexto).setSelection(nota.texto.length)
        showImages()
    }

    private fun showImages() {
        controller.setData(nota.imagens)
    }

    private fun startImageSelection(askForCameraPermission: Boolean = true) {
        val hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        // On the first call a missing permission triggers the request and returns;
        // onRequestPermissionsResult then calls back with false, so the user is asked only once.
        if (askForCameraPermission && !hasCameraPermission) {
            // Solicita permissão de uso da câmera
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_SELECT_IMAGE)
            return
        }

        // Constrói a intent de captura de imagem pela câmera
        val takePictureIntent = if (hasCameraPermission) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (photoFile != null) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Stored before launch so that onActivityResult can locate the photo after the
                // camera app returns.
                currentPhotoUri = FileProvider.getUriForFile(this,
                        "br.com.lannevio.forumdeacessoparagestores.fileprovider",
                        photoFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)


                intent
            } else {
                null
            }
        } else {
            null
        }

        // Constrói a intent de seleção de um arquivo de imagem, seja ele local ou em uma storage de um app como google drive
        val selectFileIntent = Intent(Intent.ACTION_GET_CONTENT)
        selectFileIntent.type = "image/*"
        selectFileIntent.addCategory(Intent.CATEGORY_OPENABLE)

        // Inicia a intent de seleção de arquivo
        if (selectFileIntent.resolveActivity(this.packageManager) != null ||
                takePictureIntent?.resolveActivity(this.packageManager) != null) {
            val chooserIntent = Intent.createChooser(selectFileIntent, "Selecione uma imagem")
            if (takePictureIntent != null) {
                // EXTRA_INITIAL_INTENTS adds the camera as an extra entry next to the apps that
                // resolve selectFileIntent.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            }
            startActivityForResult(chooserIntent, REQUEST_CODE_SELECT_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            var selectedImage: Uri? = data?.data
            // Camera case: no data URI but a pending photo URI, so the photo is sent to the media
            // scanner and then used as the source.
            if (selectedImage == null && currentPhotoUri != null) {
                currentPhotoUri?.let { addImageToGalery(it) }
                selectedImage = currentPhotoUri
            }

            if (selectedImage == null) {
                Toast.makeText(this, "Não foi possível incluir a imagem, tente novamente.", Toast.LENGTH_SHORT).show()
            } else {
                // The name is bloco_de_notas_ plus the 32 hex digits of the UUID with the dashes
                // removed, then .jpg, in filesDir, so the note keeps its own copy independent of
                // the source URI.
                val uuidAsString: String = UUID.randomUUID().toString()
                val fileName = "bloco_de_notas_" + uuidAsString.replace("-", "") + ".jpg"
                val dstImageFile = File(filesDir, fileName)
                try {
                    copyImageToInternalStorage(selectedImage, dstImageFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Não foi possível incluir a imagem, tente novamente.", Toast.LENGTH_SHORT).show()
                    return
                }

                // Held only in the in-memory note until salvarNota hands the whole note, images
                // included, to NotaDAO; for a new note idNota is still null here.
                nota.imagens.add(Imagem(idNota = nota.id, caminho = dstImageFile.absolutePath))

                showImages()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            // Reopens the chooser whatever the user answered; with the permission denied, the
            // camera option is simply left out.
            startImageSelection(askForCameraPermission = false)
        }
    }

    /**
     * Copies in 1 KB chunks until read reports no more bytes, then rewrites the copy as a smaller
     * JPEG through compressPhoto.
     */
    private fun copyImageToInternalStorage(imageUri: Uri, dstFile: File) {
        val inputStream = contentResolver.openInputStream(imageUri)
        val outputStream = FileOutputStream(dstFile)
        val buff = ByteArray(1024)
        var read = inputStream.read(buff)
        while (read > 0) {
            outputStream.write(buff, 0, read)
            read = inputStream.read(buff)
        }
        outputStream.close()
        inputStream.close()

        compressPhoto(dstFile)
    }

    /**
     * Example: a 3000x4000 image with a 750x750 request gives halves of 1500 and 2000; 1 passes
     * and becomes 2, 2 gives 750 and 1000 and becomes 4, and 4 gives 375, so the result is 4.
     */
    fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun decodeSampledBitmapFromResource(caminho: String, reqWidth: Int, reqHeight: Int): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so the full
        // image is never loaded just to measure it.
        BitmapFactory.decodeFile(caminho, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        // For the 3000x4000 example, this decodes a 750x1000 bitmap.
        val bitmap = BitmapFactory.decodeFile(caminho, options)
        return bitmap
    }

    fun compressPhoto(file: File) {
        try {
            val caminho = file.absolutePath
            // Sampling halves only while both sides stay at or above 750; the result is then
            // written as JPEG at quality 70 over the same file. Any error is only printed, which
            // leaves the uncompressed copy in place.
            val bitmap = decodeSampledBitmapFromResource(caminho, 750, 750)
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
            val outStream = FileOutputStream(file)
            outStream.write(outputStream.toByteArray())
            outStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getInformacaoNota(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The restored note includes images that were added but not yet saved.
            nota = savedInstanceState.getParcelable(STATE_NOTA)
            currentPhotoUri = savedInstanceState.getParcelable(STATE_CURRENT_PHOTO_URI)
        } else {
            val idNota = if (intent.hasExtra(EXTRA_ID_NOTA)) {
                intent.extras.getInt(EXTRA_ID_NOTA)
            } else {
                null
            }

            val idBloco = if (intent.hasExtra(EXTRA_ID_BLOCO)) {
                intent.extras.getInt(EXTRA_ID_BLOCO)
            } else {
                null
            }

            // An id that NotaDAO cannot find falls back to a blank note in the same block, stamped
            // with the current date and time.
            nota = if (idNota != null) {
                NotaDAO(this).getNota(idNota)
                    ?: Nota(idBlocoDeNota = idBloco, dataCriacao = DateTimeFormatter.fromDate(Date()).getFormattedDateTime())
            } else {
                Nota(idBlocoDeNota = idBloco, dataCriacao = DateTimeFormatter.fromDate(Date()).getFormattedDateTime())
            }
        }
    }
    // endregion

    // region Overrides
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putParcelable(STATE_CURRENT_PHOTO_URI, currentPhotoUri)
        outState?.putParcelable(STATE_NOTA, nota)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Added in code with SHOW_AS_ACTION_ALWAYS, so the save action sits in the toolbar rather
        // than in the overflow menu.
        val menuItem = menu?.add(Menu.NONE, MENU_ITEM_SALVAR, Menu.NONE, "Salvar")
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            MENU_ITEM_SALVAR -> {
                salvarNota()
                // RESULT_OK tells the launching screen that a save happened.
                setResult(RESULT_OK)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun salvarNota() {
        // The typed text is read from the field only here; the note returned by save then replaces
        // the field.
        val newNota = nota.copy(texto = findViewById<EditText>(R.id.textInputTexto).text.toString())
        nota = NotaDAO(this).save(newNota)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The tinted close icon acts like back, leaving without saving.
        onBackPressed()
        return true
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "EVENTO_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        )
    }

    private fun addImageToGalery(image: Uri) {
        // Asks the media scanner to index the captured photo.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = image
        sendBroadcast(intent)
    }
    // endregion
}
