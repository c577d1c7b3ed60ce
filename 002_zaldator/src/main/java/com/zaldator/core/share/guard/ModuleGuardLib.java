package com.zaldator.core.share.guard;

public class ModuleGuardLib {
}
