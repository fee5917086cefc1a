package com.amazon.mShop.modal;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

/**
 * Shows screens as modals: each modal name has its own navigation stack, which a later
 * presentation of that name pushes onto, until the modal is closed.
 */
public interface ModalService {

    void presentModal(String modalName, FragmentGenerator fragmentGenerator, NavigationOrigin navigationOrigin);

    void closeModal(String modalName);
}
