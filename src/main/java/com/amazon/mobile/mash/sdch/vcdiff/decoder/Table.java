package com.amazon.mobile.mash.sdch.vcdiff.decoder;

/**
 * Maps one-byte instruction codes to instruction settings. The order chooses which half of an
 * entry is loaded.
 */
interface Table {
    /**
     * Given an instruction index, set that instruction's state on the provided instruction
     * container.
     *
     * @param instruction The instruction container whose state will be set.
     * @param instructionIndex The index of the instruction to load into the container.
     *                         The index must be between 0 and 255.
     * @param order The instruction order to be used for getting the instruction parameters.
     */
    void loadInstruction(Instruction instruction,
                         int instructionIndex,
                         InstructionOrder order);
}
