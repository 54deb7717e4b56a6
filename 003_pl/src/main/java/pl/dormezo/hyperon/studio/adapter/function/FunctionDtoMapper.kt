/*
 * Builds the function DTOs sent out for create, update and validate events, and turns each domain
 * argument into a formal argument DTO. The three public mappers all go through
 * prepareImplementation, which makes sure a context argument is present. createFunctionDto then
 * picks the implementation DTO from the function type and sets its arguments and body. An argument
 * whose data type has no matching FunctionArgumentDataType entry stops the mapping with an
 * exception.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.app.exception.FunctionWrongArgumentTypeStudioException
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionEvent
import pl.dormezo.hyperon.studio.domain.function.vo.Argument
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto
import pl.dormezo.mpp.mp.api.dto.function.PythonFunctionDto
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionDto

internal object FunctionDtoMapper {
    fun mapToDtos(event: CreateFunctionEvent): FunctionDto {
        val dto = FunctionDto().apply {
            name = event.code
            // The enum name is lowercased here, so GROOVY is sent as "groovy".
            type = event.type.name.lowercase()
            impl = prepareImplementation(event.arguments, event.body, event.type)
            description = event.description.description
        }
        return dto
    }

    fun mapToDtos(event: UpdateFunctionEvent): FunctionDto {
        val dto = FunctionDto().apply {
            name = event.code
            type = event.type.name.lowercase()
            impl = prepareImplementation(event.arguments, event.body, event.type)
            description = event.description.description
        }
        return dto
    }

    fun mapToDto(event: ValidateFunctionEvent): FunctionDto {
        val dto = FunctionDto().apply {
            impl = prepareImplementation(event.arguments, event.body, event.type)
            // Unlike create and update, the enum name is sent unchanged (GROOVY stays "GROOVY"),
            // and only the profile code of the region is filled in.
            type = event.type.name
            region = RegionDto().apply {
                profileCode = event.profileCode
            }
        }
        return dto
    }

    // Appends the context argument unless one of the arguments already is a context argument
    private fun prepareImplementation(args: List<Argument>, body: String, type: FunctionType): FunctionImplDto {
        // The list is copied into a new ArrayList, so adding the context argument never changes
        // the caller's list. For example, [a, b] with no context argument becomes [a, b, context].
        // If b is a legacy context argument, the list stays [a, b].
        val allArgs: MutableList<Argument> = ArrayList(args)
        if (allArgs.none { it.isContextArgument || it.isLegacyContextArgument }) {
            allArgs.add(Argument.contextArgument)
        }
        return createFunctionDto(type, allArgs, body)
    }

    private fun createFunctionDto(type: FunctionType, args: List<Argument>, body: String): FunctionImplDto {
        val function = type.toFunctionDto()
        // Arguments are converted in their given order, so the appended context argument ends up
        // last.
        return function.withArgs(args.map { mapToCoreArgumentDto(it) })
            .apply {
                this.body = body
            }
    }

    private fun FunctionType.toFunctionDto(): FunctionImplDto {
        // The `when` covers every FunctionType entry, so a new type added to the enum must also be
        // given an implementation DTO here.
        return when (this) {
            FunctionType.GROOVY -> GroovyFunctionDto()
            FunctionType.RHINO -> RhinoFunctionDto()
            FunctionType.PYTHON -> PythonFunctionDto()
        }
    }

    private fun mapToCoreArgumentDto(arg: Argument): FunctionFormalArgumentDto {
        val coreArgumentDto = FunctionFormalArgumentDto(getFunctionArgumentDataType(arg), arg.code.code)
        // The class name is copied only when both the argument class and its canonical name are
        // non-null; otherwise the DTO keeps whatever the constructor set.
        arg.argumentClass?.specifiedClassCanonicalName?.also {
            coreArgumentDto.specifiedClassCanonicalName = it
        }
        return coreArgumentDto
    }

    /**
     * Matches by exact enum name, so a domain type name with no FunctionArgumentDataType entry of
     * the same spelling throws FunctionWrongArgumentTypeStudioException.
     */
    private fun getFunctionArgumentDataType(argument: Argument) =
            FunctionArgumentDataType.entries.find { it.name == argument.type.type.name }
                    ?: throw FunctionWrongArgumentTypeStudioException(argument)
}
