/*
 * Recreates the controller's automatic qrcode model on each reset: a new QrcodeEpoxyModel_ with
 * the fixed id -1, staged so the controller can add it to its models.
 */
package br.com.lannevio.evento.perfil.epoxy.dadospessoais;

import com.airbnb.epoxy.ControllerHelper;

public class DadosPessoaisEpoxyController_EpoxyHelper extends ControllerHelper<DadosPessoaisEpoxyController> {
  private final DadosPessoaisEpoxyController controller;

  public DadosPessoaisEpoxyController_EpoxyHelper(DadosPessoaisEpoxyController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.qrcodeEpoxyModel = new QrcodeEpoxyModel_();
    controller.qrcodeEpoxyModel.id(-1L);
    setControllerToStageTo(controller.qrcodeEpoxyModel, controller);
  }
}
