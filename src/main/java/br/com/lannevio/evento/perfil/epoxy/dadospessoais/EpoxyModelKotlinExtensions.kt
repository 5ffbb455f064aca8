/*
 * Gives EpoxyController one builder function for each model in this package, so a controller can
 * add a model with a configuring block instead of constructing it by hand.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais

import com.airbnb.epoxy.EpoxyController

/**
 * Extension methods for epoxy models to make them easier to build in kotlin code
 */

fun EpoxyController.dadosPessoais(
    modelInitializer: DadosPessoaisEpoxyModelBuilder.() -> Unit
) {

    // Each function builds the generated model subclass, runs the caller's block on it through the
    // builder interface, then adds it to this controller. Attributes must therefore be set inside
    // the block, since addTo runs after it.
    val model_ = br.com.lannevio.evento.perfil.epoxy.dadospessoais.DadosPessoaisEpoxyModel_()
    modelInitializer(model_)
    model_.addTo(this)
}


fun EpoxyController.qrcode(
    modelInitializer: QrcodeEpoxyModelBuilder.() -> Unit
) {

    val model_ = br.com.lannevio.evento.perfil.epoxy.dadospessoais.QrcodeEpoxyModel_()
    modelInitializer(model_)
    model_.addTo(this)
}


fun EpoxyController.dadosPessoaisHeader(
    modelInitializer: DadosPessoaisHeaderEpoxyModelBuilder.() -> Unit
) {

    val model_ = br.com.lannevio.evento.perfil.epoxy.dadospessoais.DadosPessoaisHeaderEpoxyModel_()
    modelInitializer(model_)
    model_.addTo(this)
}


fun EpoxyController.expandirPerfilCompleto(
    modelInitializer: ExpandirPerfilCompletoEpoxyModelBuilder.() -> Unit
) {

    val model_ = br.com.lannevio.evento.perfil.epoxy.dadospessoais.ExpandirPerfilCompletoEpoxyModel_()
    modelInitializer(model_)
    model_.addTo(this)
}
